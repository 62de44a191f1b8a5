/*
 * Callbacks for taps on an item's logo or detail text, each with its position and a string.
 */
package com.selrotix.saxl.ui.widget;

public interface MultiWidgetClick {
    void onTextLogoClick(int position,String text);
    void onTextDetailClick(int position,String content);
}
