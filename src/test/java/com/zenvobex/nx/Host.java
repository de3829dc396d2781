package com.zenvobex.nx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloadList;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.nx.activity.user.LoginActivity;
import com.zenvobex.nx.office.address.model.ModelUserBase;
import com.zenvobex.nx.office.address.view.AdrrMainActivity;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import oaserver.OaServer;

/** The host's part in tests: the OA server stand-in, the main looper, started activities and services. */
public class Host {
    private static OaServer server;

    /**
     * The server stand-in at the address the app reads from the oa.server setting, back at its seed.
     * Also drops what earlier tests left in the app's static state: FileProvider's cached roots (each
     * test has its own storage folder) and the EventBus subscriptions of their screens, which are
     * never destroyed.
     */
    public static OaServer server() throws Exception {
        if (server == null)
            server = new OaServer(System.getProperty("oa.server"));
        else
            server.reset();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet()))
            EventBus.getDefault().unregister(subscriber);
        return server;
    }

    /**
     * Called after each test: waits, while the test still runs, until no OkHttp call is in flight (a running call's
     * thread is named "OkHttp <url>"), no download runs and the main looper has run what they posted. Left over, a
     * reply runs during the next test, on screens whose main looper state is gone (a dialog's dismiss then throws on
     * its removed sync barrier), or in the next test's set-up before its ActivityThread exists. The sign-in screen's
     * update check (1 s later) is not waited for: it posts nothing but a no-op unless pgy.update is set.
     */
    public static void settle() throws Exception {
        final Dispatcher calls = ((OkHttpClient) RetrofitManager.getRetrofit().callFactory()).dispatcher();
        final Field downloads = FileDownloadList.class.getDeclaredField("mList");
        downloads.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (Thread thread : Thread.getAllStackTraces().keySet())
                    if (thread.getName().startsWith("OkHttp http"))
                        return false;
                return calls.runningCallsCount() == 0 && ((List<?>) downloads.get(FileDownloadList.getImpl())).isEmpty()
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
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

    /** Taps the row that opens a time picker, sets its columns in order (year, month, day, hour, minute) and confirms. */
    public static void pickTime(Activity activity, int row, int... values) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup columns = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0, n = 0; n < values.length; i++)
            if (columns.getChildAt(i) instanceof NumberPicker)
                ((NumberPicker) columns.getChildAt(i)).setValue(values[n++]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger 70dp down (at the top: refresh) or up (at the bottom: load more) on a refresh layout. */
    public static void pull(View refreshLayout, boolean down) {
        float x = refreshLayout.getWidth() / 2f, y = refreshLayout.getHeight() / 2f;
        float to = y + (down ? 70 : -70) * refreshLayout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 10 * i, actions[i], x, i == 0 ? y : to, 0);
            refreshLayout.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
