/*
 * Supplies one-line centred text rows to a WheelView from a list of strings, and notifies
 * registered observers when that list is swapped. A row is recycled whenever the wheel passes back
 * a TextView.
 */
package com.selrotix.saxl.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter for a list of names, each shown as a centred line of text.
 */
public class AddressTextAdapter implements WheelViewAdapter {
    private final Context context;
    /**
     * Held as given rather than copied, so the caller's later changes to the same list show up
     * here without a notification.
     */
    private List<String> items;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public AddressTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /** Replaces the names and tells the wheels that show them. */
    public void setItems(List<String> items) {
        this.items = items;
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
     */
    public String getItemText(int index) {
        return items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
        view.setText(items.get(index));
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
        // Returns a row with no text, reusing the cached TextView when there is one.
        view.setText("");
        return view;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        // setTextSize with one argument is in sp, while the padding below is in pixels.
        view.setTextSize(16);
        view.setPadding(0, 12, 0, 12);
        view.setLines(1);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Duplicates are not checked, so an observer added twice is notified twice.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
