// Replacement for a library that no registry serves (stubs/, see README).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replacement for the pull-to-refresh library's footer (no registry serves it): the text shown
 * below the content while a load-more waits.
 */
public class DefaultFooter extends TextView {
    public DefaultFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }
}
