/*
 * Callbacks for taps on an item's logo or detail text, the detail one carrying a list of strings.
 */
package com.selrotix.saxl.ui.widget;

import java.util.ArrayList;

public interface MultiWidgetCheckClick {
    void onTextLogoClick(int position,String text);
    void onTextDetailClick(int position,ArrayList<String> agencyList);
}
