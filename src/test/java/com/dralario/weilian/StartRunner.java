/*
 * Drives the app by hand or by script under Robolectric: run() launches SplashActivity through
 * Host, prints the screen, then reads command lines, hands each to command(), which maps its first
 * word to one Host call, and prints the screen (and any new toast) after each. The static
 * toastShows flag links the loop to shot(), which renders the decor view, then the latest showing
 * dialog and the Host popup through window(), then the toast, into a PNG. main lets the whole
 * session start as a plain Java program.
 */
package com.dralario.weilian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dralario.weilian.ui.SplashActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start: runs the replacement server and the app under Robolectric from its launcher activity,
 * then reads typed commands (from the file named by -Dcommands, else standard input), one a line,
 * and prints the screen after each. The host's part only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen
public class StartRunner {

    /** A toast came with the last command (or the one before a screenshot): a screenshot shows it, as on a phone. */
    private static boolean toastShows;

    public static void main(String[] args) {
        // Runs this one test class through JUnitCore and prints each failure's trace; the exit
        // code is 0 only when the run succeeded, so a script can check it.
        org.junit.runner.Result result = JUnitCore.runClasses(StartRunner.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("server: " + System.getProperty("weilian.server"));
        host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        System.out.print(host.describe());
        String file = System.getProperty("commands");
        // An empty -Dcommands value counts as unset, so commands then come from standard input.
        BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped with no echo and no screen print.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // The count taken before the command lets the comparison after it tell whether this
            // command raised a toast.
            int toasts = ShadowToast.shownToastCount();
            try {
                command(host, line);
            } catch (RuntimeException e) {
                // Only runtime failures (a missing view, a bad number such as "away x") are
                // printed and the session goes on; a checked exception, such as a write error in
                // shot, leaves run() and ends the test.
                System.out.println("! " + e);
            }
            // A toast is listed with the command that raised it, not on the screens after.
            boolean raised = ShadowToast.shownToastCount() > toasts;
            // Example: "tap send" raises a toast, so the flag is true; a following "shot a.png"
            // and "shot b.png" keep it true; "back" with no new toast clears it.
            toastShows = raised || toastShows && line.startsWith("shot");
            System.out.print(host.describe());
            if (raised) System.out.println("-- toast: " + Host.toast());
            System.out.flush();
        }
    }

    private static void command(Host host, String line) throws Exception {
        // Splits only at the first space: "type edit_account 12 34" gives the word "type" and the
        // argument "edit_account 12 34", which the type case splits again into the field
        // "edit_account" and the text "12 34".
        String[] w = line.split(" ", 2);
        String arg = w.length > 1 ? w[1].trim() : "";
        switch (w[0]) {
            case "tap": host.tap(arg); break;
            case "long": host.longTap(arg); break;
            case "type": {
                String[] p = arg.split(" ", 2);
                host.type(p[0], p.length > 1 ? p[1] : "");
                break;
            }
            case "enter": host.enter(arg); break;
            case "flip": host.flip(arg); break;
            case "hold": host.hold(arg); break;
            case "release": host.release(); break;
            case "pull": host.drag(arg, 600); break;
            case "swipe": host.swipe(arg); break;
            case "link": {
                String[] p = arg.split(" ", 2);
                host.link(p[0], p.length > 1 ? p[1] : "");
                break;
            }
            case "allow": host.answerPrompt(true); break;
            case "deny": host.answerPrompt(false); break;
            case "back": host.back(); break;
            case "home": host.home(); break;
            case "launch": host.launcher(); break;
            // The argument is in seconds: "away 5" passes 5000 ms.
            case "away": host.away(Long.parseLong(arg) * 1000); break;
            case "show": host.settle(300); break; // what arrived meanwhile (another phone's push) shows, as on a phone
            // With no argument it waits 2000 ms.
            case "wait": host.settle(arg.isEmpty() ? 2000 : Long.parseLong(arg)); break;
            // One or more spaces separate the paths, so several files can be picked at once.
            case "pick": host.pick(arg.split(" +")); break;
            case "scan": host.scan(arg); break;
            case "shot": shot(host, new File(arg)); break;
            // An unknown word prints the list of commands instead of failing.
            default: System.out.println("! commands: tap long type enter flip hold release pull swipe link allow deny back home launch away show wait pick scan shot");
        }
    }

    /** The result a gallery, camera or file picker would hand back for these files. */
    static Intent picked(String... paths) {
        ArrayList<LocalMedia> media = new ArrayList<>();
        Intent data = new Intent();
        for (String p : paths) {
            // Paths are made absolute so the file URI and LocalMedia paths don't depend on the
            // working directory.
            File f = new File(p).getAbsoluteFile();
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            // Both the path and the compressed path point at the same file, marked compressed, so
            // code that reads either one finds it.
            m.setCompressed(true);
            m.setCompressPath(f.getPath());
            media.add(m);
            // The Intent's data URI is the first file's only; the full list travels in the extra.
            if (data.getData() == null) data.setData(Uri.fromFile(f));
        }
        return com.luck.picture.lib.PictureSelector.putIntentResult(data, media);
    }

    private static void shot(Host host, File file) throws Exception {
        View root = host.current().getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a root not yet laid out still gives a
        // 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The screen is drawn first, then the dialog, popup and toast, so each later layer covers
        // the earlier ones.
        root.draw(canvas);
        // An open dialog, then a popup, over the screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is drawn, and only while it is showing.
        if (dialog != null && dialog.isShowing()) window(canvas, root, dialog.getWindow().getDecorView());
        if (host.popup() != null) window(canvas, root, host.popup().getRootView());
        Toast toast = ShadowToast.getLatestToast();
        if (toastShows && toast != null && toast.getView() != null) {
            View v = toast.getView();
            // The toast view isn't attached to a window, so it is measured (at most the screen's
            // width) and laid out here before drawing.
            v.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            // Centres the toast, then moves it down by its y offset: a 1000 px wide screen and a
            // 400 px toast put its left edge at 300.
            canvas.translate((root.getWidth() - v.getMeasuredWidth()) / 2f, (root.getHeight() - v.getMeasuredHeight()) / 2f + toast.getYOffset());
            v.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " " + Arrays.toString(new int[]{bitmap.getWidth(), bitmap.getHeight()}));
    }

    /** Draws a window where the window manager places it on the screen (its gravity and offsets), dimming what is behind if it asks. */
    private static void window(Canvas canvas, View screen, View window) {
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) window.getLayoutParams();
        // The dim covers the whole screen behind the window: a dimAmount of 0.6 gives black at
        // alpha 153.
        if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
        Rect at = new Rect();
        // Places the window's size inside the screen by its gravity and x, y offsets: CENTER with
        // a 600×400 window on a 1000×2000 screen and no offsets gives left 200, top 800.
        Gravity.apply(p.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, screen.getWidth(), screen.getHeight()), p.x, p.y, at,
                screen.getLayoutDirection());
        // Saving and restoring keeps this translation from shifting the popup or toast drawn after
        // it.
        canvas.save();
        canvas.translate(at.left, at.top);
        window.draw(canvas);
        canvas.restore();
    }
}
