package com.zenvobex.nx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvobex.nx.activity.user.LoginActivity;
import com.zenvobex.nx.office.address.model.ModelUserBase;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import oaserver.OaServer;

/** The host's part in tests: the OA server stand-in, the main looper, started activities and services. */
public class Host {
    private static OaServer server;

    /** The server stand-in at the address the app reads from the oa.server setting, back at its seed. */
    public static OaServer server() throws Exception {
        if (server == null)
            server = new OaServer(System.getProperty("oa.server"));
        else
            server.reset();
        // FileProvider keeps the storage roots of the first test that used it; each test has its own directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return server;
    }

    /** Runs the main looper (and the services the app started) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Lets real time pass with the main looper running, for things that must not happen. */
    public static void idle(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }

    /** Creates the services the app started, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** Waits for the activity that {@code from} starts, checks its class and brings it up. */
    public static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Signs in through the launcher activity and returns the main menu. */
    public static MainOfficeActivity signIn(String userName, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_use, userName);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.button).performClick();
        return next(login, MainOfficeActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Brings up the AdrrMainActivity that caller started for a result, taps these names (then 完成 in select mode), hands the result to caller and returns it. */
    public static Intent pick(Activity caller, String... names) throws Exception {
        AdrrMainActivity book = next(caller, AdrrMainActivity.class);
        final ListView list = (ListView) book.findViewById(R.id.adrr_listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        for (String name : names)
            for (int i = 0; i < list.getCount(); i++)
                if (name.equals(((ModelUserBase) list.getItemAtPosition(i)).getName()))
                    shadowOf(list).performItemClick(i);
        if ("select".equals(book.getIntent().getStringExtra("mode")))
            book.findViewById(R.id.tv_right).performClick();
        Intent data = shadowOf(book).getResultIntent();
        shadowOf(caller).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), data);
        return data;
    }
}
