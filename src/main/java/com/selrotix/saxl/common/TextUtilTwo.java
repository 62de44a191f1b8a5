package com.selrotix.saxl.common;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class TextUtilTwo {

    /**
     * The whole text with its leading name in blue and the rest in dark grey.
     */
    public static SpannableStringBuilder getTwoString(String whole, String name) {
        SpannableStringBuilder builder = new SpannableStringBuilder(whole);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#478CFE")), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), name.length(), whole.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
}
