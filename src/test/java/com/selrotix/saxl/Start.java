/*
 * Runs the launcher screen once against the backend AppTest starts and reports on it: every
 * visible text of MainActivity is printed, and a PNG of the screen is written when native graphics
 * are available. The custom runner switches Robolectric to native graphics before the test runs,
 * but only on Linux on 64-bit x86.
 */
package com.selrotix.saxl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrotix.saxl.ui.activity.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the backend stand-in, runs the launcher under Robolectric,
 * prints the first screen's texts and, where native graphics run, saves a PNG of it.
 */
@RunWith(Start.Runner.class)
public class Start extends AppTest {
    public static class Runner extends RobolectricTestRunner {
        /**
         * True only for Linux with os.arch amd64 or x86_64; anywhere else the property stays unset
         * and the screenshot step is skipped.
         */
        static final boolean NATIVE_GRAPHICS = System.getProperty("os.name").equals("Linux")
                && (System.getProperty("os.arch").equals("amd64") || System.getProperty("os.arch").equals("x86_64"));

        static {
            // The property is set in the runner's static block, so it is already in place when
            // Robolectric builds the sandbox for this class.
            if (NATIVE_GRAPHICS) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void launcher() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.rv);
        // Waiting for grid rows means the backend's answer has filled the grid, so the printed
        // texts and the picture include it.
        waitUntil(() -> grid.getChildCount() > 0);
        View screen = main.getWindow().getDecorView();
        System.out.println("== MainActivity, backend at " + BACKEND.url());
        printTexts(screen);
        if (Runner.NATIVE_GRAPHICS) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the PNG lands in its target
            // folder.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot saved: " + png.getAbsolutePath());
        } else {
            System.out.println("== no screenshot: Robolectric's native graphics do not run on "
                    + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with its whole subtree, so hidden tabs and
        // pages print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
