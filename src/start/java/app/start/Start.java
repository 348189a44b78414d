/*
 * main runs the nested Run class through JUnitCore, because Robolectric needs its own test runner
 * to provide an Android environment. The command-line text reaches the test through the start.text
 * system property, since the runner cannot take arguments. Run uses Host to type, prints the
 * results and renders the views to files through png. The process exit code is 0 only when the run
 * succeeded, and each failure's trace goes to stderr.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gmail.in2horizon.quicktype.preferences.MainPreferencesActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the keyboard under Robolectric, which hosts it here: types the text given on the command
 * line on an editor field, prints the editor's text and the suggestions, then opens the launcher
 * screen and prints what it shows. PNGs of both go to target/.
 */
public class Start {
    public static void main(String[] args) {
        if (args.length > 0) {
            // Arguments are joined with single spaces, so the words typed match the words given.
            System.setProperty("start.text", String.join(" ", args));
        }
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void png(View view, String name) throws Exception {
        // The view must already have a non-zero size, or the bitmap cannot be created.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getPath());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            Host host = new Host();
            // Without command-line text, "hello world" is typed.
            host.type(System.getProperty("start.text", "hello world"));
            System.out.println("editor: \"" + host.text() + "\"");
            System.out.println("suggestions: " + host.suggestions());
            png(host.inputView, "keyboard.png");

            Activity launcher = Robolectric.buildActivity(MainPreferencesActivity.class)
                    .setup().windowFocusChanged(true).get();
            // The launcher activity's posted work runs before its texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = launcher.getWindow().getDecorView();
            System.out.println("launcher screen:");
            for (String line : Host.texts(screen)) {
                System.out.println("  " + line);
            }
            png(screen, "launcher.png");
        }
    }
}
