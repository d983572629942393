// Stand-in for the host app's class of this name: the host app loads this bundle and is not ours.
package com.huawei.w3.mobile.core.utility;

import android.util.Log;

/**
 * The host's log, written to Android's log.
 */
public final class LogTools
{
    private static final String TAG = "W3";

    private LogTools()
    {
    }

    public static void e(String msg)
    {
        Log.e(TAG, msg);
    }
}
