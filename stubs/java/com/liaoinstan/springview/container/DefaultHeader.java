// Replacement for a library that no registry serves (stubs/, see README).
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Replacement for the pull-to-refresh library's header (no registry serves it): the text shown
 * above the content while a refresh waits.
 */
public class DefaultHeader extends TextView {
    public DefaultHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }
}
