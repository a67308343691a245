package com.telvevo.blockpuzzlegame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ads.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: brings up the cross-promotion stand-in (stubs/ads), runs the app under Robolectric,
 * its host, as Android starts it, and saves what it shows under target/screens/: menu.png once an
 * ad shows where More Games was, then level.png after a tap on Start.
 * Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher
{
    @Test
    public void launch() throws Exception
    {
        // The server binds PORT at once, so it is up before the first ad request; finally frees
        // the port even if the run fails.
        AdServer adServer = new AdServer(new File("stubs/ads"));
        try
        {
            MainActivity activity = AppHost.launch();
            // Waits up to 20 × 500 ms = 10 s of looper time for an ad to replace More Games, then
            // saves the menu either way.
            for (int i = 0; i < 20 && activity.findViewById(R.id.adImageView).getVisibility() != View.VISIBLE; i++)
            {
                AppHost.idleFor(500);
            }
            save(activity, "menu");

            AppHost.start(activity);
            save(activity, "level");
        }
        finally
        {
            adServer.stop();
        }
    }

    private static void save(MainActivity activity, String name) throws Exception
    {
        View root = activity.getWindow().getDecorView();
        // xhdpi doubles dp, so the 360×640 dp screen gives about 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));

        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
