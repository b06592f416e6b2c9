/*
 * Stand-in for the Eyou SDK's log helper, which no registry serves.
 */
package com.eyougame.tool;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("EyouSdk", msg);
    }
}
