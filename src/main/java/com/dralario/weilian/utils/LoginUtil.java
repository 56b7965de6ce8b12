/*
 * Decides whether a server error code means the login is no longer valid.
 */
package com.dralario.weilian.utils;

import android.util.Log;

public class LoginUtil {

    //返回码属于登录失效类时返回 true
    public static boolean isLoginInvalid(int errorCode) {
        // Seven codes count as an invalid login; any other code, 0 included, returns false.
        if (errorCode == 20009 ||errorCode == 20001 ||errorCode == 20012 ||errorCode ==  10036 ||
                errorCode ==  10018|| errorCode ==  10031|| errorCode == 20004) {
            Log.w("登录状态有误", "");
            return true;
        }else {
            return false;
        }
    }
}
