package com.fw.memes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, with Robolectric as its host: mvn -B test -Dtest=AppStart.
 * Prints the category labels of the main screen and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        runStartedServices(app);
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        runStartedServices(app);
        shadowOf(Looper.getMainLooper()).idle();

        RadioGroup categories = master.categoriesGroup;
        for (int i = 0; i < categories.getChildCount(); i++) {
            System.out.println("Category: " + ((android.widget.TextView) categories.getChildAt(i)).getText());
        }
        System.out.println("Screen: " + writeScreen(master.getWindow().getDecorView(), "target/screen.png"));
    }

    /** The host's part: Robolectric records a started service without running it. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static void runStartedServices(Application app) throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            Class service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service, intent).create().handleIntent();
            } else {
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
        }
    }

    static String writeScreen(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return path;
    }
}
