/*
 * Callbacks for three item taps, logo, detail and quit-collect, each passing the position and a
 * string.
 */
package com.selrotix.saxl.ui.widget;

public interface MultiWidgetThreeClick {
    void onTextLogoClick(int position,String content);
    void onTextDetailClick(int position,String content);
    void onTextQuitCollectClick(int position,String content);

}
