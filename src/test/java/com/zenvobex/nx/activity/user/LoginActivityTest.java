package com.zenvobex.nx.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenvobex.mobile.bean.ModelUserBase;
import com.zenvobex.mobile.cache.SerialUtil;
import com.zenvobex.mobile.crash.CrashConstant;
import com.zenvobex.nx.Host;
import com.zenvobex.nx.R;
import com.zenvobex.nx.app.MainApplication;
import com.zenvobex.nx.commonlibrary.util.Util;
import com.zenvobex.nx.office.main.view.MainOfficeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import oaserver.OaServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        // Resets the server to its seed and drops the FileProvider roots and EventBus subscribers
        // that earlier tests left behind.
        server = Host.server();
    }

    @After
    public void tearDown() throws Exception {
        // Settling comes first so that no reply from this test runs in the next one. Clearing
        // pgy.update afterwards means later sign-in screens' update checks post nothing.
        Host.settle();
        System.clearProperty("pgy.update");
    }

    @Test
    public void signInReachesTheMainMenu() throws Exception {
        MainOfficeActivity menu = Host.signIn("zhangsan", "123456");
        // u01 is the id the seeded server gives zhangsan.
        assertEquals("u01", MainApplication.getInstance().getCurrUser().getId());
        assertFalse(menu.isFinishing());
        assertTrue(MainApplication.getInstance().isLogin());
    }

    @Test
    public void emptyUserNameThenEmptyPasswordShowTheirToasts() {
        // No network wait is needed here, because both empty-field checks stop before any request
        // is sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.type(login, R.id.edit_password, "123456");
        // The user name is checked before the password, so a filled password with an empty name
        // gives the name toast.
        login.findViewById(R.id.button).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        Host.type(login, R.id.edit_use, "zhangsan");
        Host.type(login, R.id.edit_password, "");
        login.findViewById(R.id.button).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither refused click may start an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Host.type(login, R.id.edit_use, "zhangsan");
        Host.type(login, R.id.edit_password, "wrong");
        login.findViewById(R.id.button).performClick();
        // The refusal text comes from the server's reply, so the looper is run until that toast
        // appears, for at most 15 s.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // the button works again after the refusal
        Host.type(login, R.id.edit_password, "123456");
        login.findViewById(R.id.button).performClick();
        Host.next(login, MainOfficeActivity.class);
    }

    @Test
    public void nextStartPrefillsTheLastUserAndShowsTheVersion() throws Exception {
        // After lisi signs in, a fresh screen fills both fields from the stored user and shows
        // version 1.0.0.
        Host.signIn("lisi", "123456");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("lisi", Host.text(again.getWindow().getDecorView(), R.id.edit_use));
        assertEquals("123456", Host.text(again.getWindow().getDecorView(), R.id.edit_password));
        assertEquals("1.0.0", Host.text(again.getWindow().getDecorView(), R.id.tv_version));
        // kept on disk for the next start of the app
        assertEquals("lisi", ((ModelUserBase) SerialUtil.readObjectByName("currUser")).getUserName());
    }

    @Test
    public void apnEntryOpensTheApnSettings() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_apn).performClick();
        assertEquals("android.settings.APN_SETTINGS", shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void uncaughtExceptionLeavesItsStackTraceInACrashFile() throws Exception {
        // The uncaught throw on a separate thread must go through the app's crash handler, which
        // writes exactly one file under CRASH_PATH.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("crash for the log");
            }
        });
        thread.start();
        thread.join();
        File[] logs = new File(CrashConstant.CRASH_PATH).listFiles();
        // Exactly one file is expected, which relies on each test having its own storage folder.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(log.contains("IllegalStateException: crash for the log"));
    }

    @Test
    public void updateDialogDownloadsAndOpensThePackage() throws Exception {
        // Earlier screens check for updates 1 s after they start; waiting 1.2 s keeps those checks
        // from seeing the property set below.
        Host.idle(1200); // the update checks of earlier tests' sign-in screens are done by now
        // a later update, on a later start, opens its own package, not the one already downloaded
        for (String[] update : new String[][]{{"2.0.0", "fapk", "update package placeholder"}, {"2.5.0", "fapk2", "update package 2.5.0"}}) {
            System.setProperty("pgy.update", "{\"code\":\"0\",\"data\":{\"releaseNote\":\"修复问题\",\"versionName\":\"" + update[0] + "\","
                    + "\"downloadURL\":\"" + server.url() + "download.do?fileId=" + update[1] + "\"}}");
            // Resetting makes the latest-dialog lookup find only this round's dialog, not the one
            // from the previous round.
            ShadowAlertDialog.reset();
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Host.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowAlertDialog.getLatestAlertDialog() != null;
                }
            });
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("新版本：V" + update[0], shadowOf(dialog).getTitle().toString());
            assertEquals("修复问题", shadowOf(dialog).getMessage().toString());
            // Confirming starts the download; the test then waits until the screen starts an
            // intent to view the package.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shadowOf(login).peekNextStartedActivity() != null;
                }
            });
            Intent open = shadowOf(login).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("application/vnd.android.package-archive", open.getType());
            // The last segment of the opened URI names the downloaded file, whose bytes must equal
            // this round's content.
            assertEquals(update[2], new String(Files.readAllBytes(
                    new File(Util.getFileDownloadPath(open.getData().getLastPathSegment())).toPath()), "UTF-8"));
        }
    }
}
