/*
 * Draws a vertical wheel of adapter item views centred on the current index and changes that index
 * from touch. Touch events go from onTouchEvent to a GestureDetector: drags and flings feed
 * scrollBy, which turns the pixels it has gathered into whole-item steps through setCurrentItem,
 * and taps map their height above or below the centre to an index. Each layout and draw rebuilds
 * an off-screen LinearLayout of five rows around currentItem in buildItems, which also sets
 * itemHeight, and drawing shifts that layout by scrollOffset. Until a layout or draw has set
 * itemHeight, scrollBy and taps do nothing.
 */
package com.selrotix.saxl.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel that shows the items of its adapter around the current one. Dragging or
 * flinging moves the current item, a tap on an item makes it current, and the listeners hear of
 * each change, scroll and click.
 */
public class WheelView extends View {
    /**
     * Rows built per draw; half of it, 2 by integer division, rows sit on each side of the current
     * item.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * Index into the adapter; setCurrentItem keeps it within 0 to count minus 1.
     */
    private int currentItem;
    /**
     * Average row height from the last buildItems; 0 before the first one, which makes scrollBy
     * and taps return early.
     */
    private int itemHeight;
    /**
     * Drag pixels not yet turned into whole items; after scrollBy its size stays below one
     * itemHeight, and it drops to 0 when the finger lifts.
     */
    private float scrollOffset;
    /**
     * True from the first drag of a gesture until up or cancel, so the started and finished events
     * come in pairs.
     */
    private boolean scrolling;
    private final LinearLayout itemsLayout;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A shrunken data set can leave the index past the end, e.g. current 8 when the count
            // falls to 5, so it returns to 0; the change listeners are not called for this reset.
            if (currentItem >= viewAdapter.getItemsCount()) {
                currentItem = 0;
            }
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#4789FE"));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only the first drag of a gesture reports a start; a fling does not set the flag.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(WheelView.this);
                    }
                }
                // distanceY is positive when the finger moves up, which moves toward later items.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A tenth of the velocity is scrolled at once, e.g. a fling of -2000 px/s upward
                // moves by 200 px, which is 5 items at a row height of 40.
                scrollBy(-velocityY / 10);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemHeight > 0) {
                    // The tap's distance from the centre is rounded to whole rows, e.g. height
                    // 200, row 40, y 185 gives 85 / 40 = 2.125, so the row two below the current
                    // one.
                    int index = currentItem + Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                    if (index >= 0 && index < viewAdapter.getItemsCount()) {
                        // Click listeners hear a tap even on the current row, where setCurrentItem
                        // then changes nothing.
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                        setCurrentItem(index);
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        viewAdapter.registerDataSetObserver(dataObserver);
        // A new adapter always starts at its first item, with no change event.
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Nothing is reported for an index out of range, for the current index, or when no adapter
        // is set.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /** Moves by the dragged distance; each whole item height passed makes the next item current. */
    private void scrollBy(float distance) {
        if (itemHeight == 0 || viewAdapter == null) {
            return;
        }
        scrollOffset += distance;
        // The cast truncates toward zero, e.g. offset 95 at row 40 gives 2 steps and leaves 15,
        // while -50 gives -1 and leaves -10.
        int items = (int) (scrollOffset / itemHeight);
        if (items != 0) {
            // The target is held inside the list, yet the whole step is taken off the offset
            // below, so drag past an end is dropped.
            int target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + items));
            scrollOffset -= items * itemHeight;
            setCurrentItem(target);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or without an adapter lets the touch go to other views.
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Dropping the part-row offset on release snaps the wheel back to show the current
            // item centred.
            scrollOffset = 0;
            if (scrolling) {
                scrolling = false;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
            }
            invalidate();
        }
        return true;
    }

    /** Fills the item layout with the items around the current one, empty items past the ends. */
    private void buildItems() {
        itemsLayout.removeAllViews();
        // The loop runs from currentItem minus half to currentItem plus half, e.g. current 0 gives
        // -2 to 2, with empty views standing in for -2 and -1.
        int half = VISIBLE_ITEMS / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, itemsLayout)
                    : viewAdapter.getEmptyItem(null, itemsLayout);
            itemsLayout.addView(view);
        }
        // Width is fixed to the wheel's own and height is unspecified, so each row takes its
        // natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        // The total height divided by five gives an average, e.g. 200 px gives 40.
        itemHeight = itemsLayout.getMeasuredHeight() / VISIBLE_ITEMS;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Building here sets itemHeight before any touch arrives.
        if (viewAdapter != null) {
            buildItems();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for an empty adapter.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        buildItems();
        // Shifts the layout up by two and a half rows so the middle row is centred, e.g. height
        // 200 and row 40 give 100 - 100 = 0, then minus the drag offset.
        float top = getHeight() / 2f - itemHeight * (VISIBLE_ITEMS / 2 + 0.5f) - scrollOffset;
        canvas.save();
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        float center = getHeight() / 2f;
        // The two lines frame the centre row, at y 80 and 120 in the example above.
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }
}
