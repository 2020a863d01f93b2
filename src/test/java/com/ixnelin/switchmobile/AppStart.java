package com.ixnelin.switchmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelin.switchmobile.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendStub;

/**
 * The start command (README): starts the backend stand-in and the app's launcher activity under
 * Robolectric as a fresh install would, follows it to the screen it opens, prints that screen's
 * visible texts and saves a picture of it to target/first-screen.png. Its name does not match
 * Surefire's test patterns, so the normal test run leaves it out:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendStub backend = BackendStub.start(0);
        System.setProperty("switchmobile.backend", backend.url());
        try {
            Phone.freshInstall();
            Phone.online();
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity launcher = build(launch);
            Intent next = shadowOf(launcher).getNextStartedActivity();
            Activity screen = next == null ? launcher : build(next);
            // The screen's requests (device token, terms) run against the stand-in; their progress
            // overlay is gone once they are answered.
            Phone.waitFor("the screen's requests", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d == null || !d.isShowing();
            });

            System.out.println();
            System.out.println("Launcher " + launcher.getClass().getSimpleName() + " (backend stand-in at " + backend.url()
                    + ") opened " + screen.getClass().getSimpleName() + "; it shows:");
            printTexts(screen.getWindow().getDecorView());
            File png = new File("target", "first-screen.png");
            savePicture(screen.getWindow().getDecorView(), png);
            System.out.println("Picture of the screen: " + png.getAbsolutePath());
            System.out.println();
        } finally {
            System.clearProperty("switchmobile.backend");
            backend.stop();
        }
    }

    private static Activity build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text or button shown on the screen, top to bottom as the view tree holds them. */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            String text = ((TextView) view).getText().toString().trim().replaceAll("\\s+", " ");
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    private static void savePicture(View decor, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
