package com.zenvobex.nx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvobex.nx.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start: the OA server stand-in on this machine, then the launcher activity under
 * Robolectric pointed at it (the oa.server setting). The screen it shows is left in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        Host.idle(1500);
        View screen = login.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
