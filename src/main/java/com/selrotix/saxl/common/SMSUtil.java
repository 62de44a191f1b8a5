/*
 * Validates a phone number string and shows a short toast giving the reason when it is rejected.
 */
package com.selrotix.saxl.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class SMSUtil {

    /**
     * 判断手机号码是否合理：11位，1开头，第二位3-9
     */
    public static boolean judgePhoneNums(Context context, String phoneNums) {
        if (TextUtils.isEmpty(phoneNums)) {
            Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // matches() needs the whole string to fit: eleven digits starting 13 to 19 pass, a second
        // digit of 2 fails, and twelve digits fail on length.
        if (!phoneNums.matches("1[3-9]\\d{9}")) {
            Toast.makeText(context, "手机号码输入有误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
