package com.ixnelin.switchmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendStub;

/**
 * The start command (README): starts the backend stand-in and the app's launcher activity under
 * Robolectric as a fresh install would, follows it to the screen it opens, prints that screen's
 * visible texts and saves a picture of it to target/first-screen.png. Its name does not match
 * Surefire's test patterns, so the normal test run leaves it out:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        BackendStub backend = phone.backend();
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

    /**
     * Draws the laid-out screen with the host JDK's 2D graphics: each shown view's background, its
     * image (the placeholder shapes in their colours) and its text at its place, so the picture is
     * the same on x86 and Arm.
     */
    private static void savePicture(View decor, File png) throws Exception {
        BufferedImage image = new BufferedImage(decor.getWidth(), decor.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(decor, g);
        g.dispose();
        png.getParentFile().mkdirs();
        ImageIO.write(image, "png", png);
    }

    private static void paint(View view, Graphics2D g) {
        if (!view.isShown()) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        fill(g, view.getBackground(), at[0], at[1], view.getWidth(), view.getHeight());
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The image where the view draws it: the drawable's bounds through the image matrix.
            ImageView image = (ImageView) view;
            RectF box = new RectF(image.getDrawable().getBounds());
            image.getImageMatrix().mapRect(box);
            fill(g, image.getDrawable(), at[0] + image.getPaddingLeft() + box.left, at[1] + image.getPaddingTop() + box.top,
                    box.width(), box.height());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            g.setColor(new Color(text.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(text.getTextSize())));
            FontMetrics metrics = g.getFontMetrics();
            int left = at[0] + text.getPaddingLeft();
            int width = text.getWidth() - text.getPaddingLeft() - text.getPaddingRight();
            int y = at[1] + text.getPaddingTop() + metrics.getAscent();
            boolean centred = (text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
            for (String line : wrap(text.getText().toString(), metrics, width)) {
                int x = centred ? left + (width - metrics.stringWidth(line)) / 2 : left;
                g.drawString(line, x, y);
                y += metrics.getHeight();
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) paint(group.getChildAt(i), g);
        }
    }

    /** A drawable as the picture shows it: its placeholder shape (rectangle, rounded or oval) in its colour. */
    private static void fill(Graphics2D g, Drawable drawable, float left, float top, float width, float height) {
        Integer colour = colourOf(drawable);
        if (colour == null || width <= 0 || height <= 0) return;
        g.setColor(new Color(colour, true));
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getShape() == GradientDrawable.OVAL) {
            g.fill(new Ellipse2D.Float(left, top, width, height));
        } else if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getCornerRadius() > 0) {
            float arc = 2 * ((GradientDrawable) drawable).getCornerRadius();
            g.fill(new RoundRectangle2D.Float(left, top, width, height, arc, arc));
        } else {
            g.fill(new Rectangle2D.Float(left, top, width, height));
        }
    }

    private static Integer colourOf(Drawable background) {
        if (background instanceof ColorDrawable) return ((ColorDrawable) background).getColor();
        if (background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null) {
            return ((GradientDrawable) background).getColor().getDefaultColor();
        }
        return null;
    }

    private static List<String> wrap(String text, FontMetrics metrics, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (line.length() > 0 && metrics.stringWidth(line + " " + word) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(line.length() > 0 ? " " : "").append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
