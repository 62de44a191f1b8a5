// Replacement for a library that no registry serves (stubs/, see README).
package cn.bingoogolapple.swipebacklayout;

import android.app.Application;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the swipe-back library's helper (no registry serves it): init only keeps what it
 * was given; no activity here asks for swipe-back.
 */
public class BGASwipeBackHelper {
    private static Application sApplication;
    private static List<Class<? extends View>> sProblemViewClasses;

    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        sApplication = application;
        sProblemViewClasses = problemViewClassList;
    }
}
