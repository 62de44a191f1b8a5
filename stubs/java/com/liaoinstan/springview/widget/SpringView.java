// Replacement for a library that no registry serves (stubs/, see README).
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Replacement for the pull-to-refresh library's container (no registry serves it). It holds one
 * content view; pulling down while the content is at its top calls onRefresh, pulling up while it
 * is at its end calls onLoadmore, and the header or footer shows until onFinishFreshAndLoad.
 */
public class SpringView extends LinearLayout {
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private OnFreshListener listener;
    private View header;
    private View footer;
    private final int touchSlop;
    private float downY;
    private int pull;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0);
    }

    public void setFooter(View footer) {
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the end, 0 for neither. */
    private int pullOf(float dy) {
        View content = content();
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pull = pullOf(event.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pull = pullOf(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (pull != 0) {
                    release(pull);
                }
                pull = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void release(int direction) {
        View shown = direction > 0 ? header : footer;
        if (shown != null) {
            shown.setVisibility(VISIBLE);
        }
        if (listener != null) {
            if (direction > 0) {
                listener.onRefresh();
            } else {
                listener.onLoadmore();
            }
        }
    }

    public void onFinishFreshAndLoad() {
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }
}
