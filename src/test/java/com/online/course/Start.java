/*
 * Boots the app under Robolectric the way the launcher would and reports on it. After startServer
 * has started the course server, the test resolves the manifest's launcher activity, builds it and
 * follows one activity it starts. It prints every visible text on that screen and on any dialog
 * over it, then writes a 720 by 1280 PNG of both. Nothing is asserted, and an app with no launcher
 * activity ends the test without failing.
 */
package com.online.course;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.CourseServer;

/**
 * The README's start command: it starts the stand-in course server, then Robolectric boots the app as Android would
 * (the manifest's Application, then its launcher activity); this prints what started and what the screen shows, and
 * saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** The stand-in course server, on a free port of 127.0.0.1, before the app starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("Stand-in course server: " + CourseServer.start().url());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("The manifest names no launcher activity yet.");
            return;
        }
        // Takes the first match when several activities declare the launcher category.
        Class<? extends Activity> first = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
        // Runs what is queued on the main looper, such as work the activity posted while starting.
        ShadowLooper.idleMainLooper();
        System.out.println("Launcher activity: " + first.getName());
        Activity shown = activity;
        // Only one hop is followed: if the opened screen starts yet another activity, that one is
        // not shown.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("It opened: " + shown.getClass().getName());
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("The screen shows:");
        printText(root);
        // 720 by 1280 pixels is the configured 360 by 640 dp at xhdpi, which is two pixels per dp.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog (the service agreement) is a window of its own over the screen: drawn centred on a dimmed screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Over it, a dialog shows:");
            printText(window);
            // AT_MOST lets the dialog take its own size, up to the screen's size.
            window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            // The dim is drawn before translate, so it covers the whole screen and not only the
            // dialog's area.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a dialog 600 wide and 400 high is shifted by 60 across and 440
            // down.
            canvas.translate((720 - window.getMeasuredWidth()) / 2f, (1280 - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
        }
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printText(View view) {
        // A hidden or gone view skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Walks depth first in child order, so texts print roughly in layout order; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
