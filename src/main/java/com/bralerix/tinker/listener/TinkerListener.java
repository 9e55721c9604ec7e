/*
 * Forwards each Tinker log level to the matching android.util.Log call, formatting the message
 * with its parameters first.
 */
package com.bralerix.tinker.listener;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Tinker's log, written to logcat.
 */
public class TinkerListener implements TinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String msg, Object... params) {
        Log.v(tag, format(msg, params));
    }

    @Override
    public void i(String tag, String msg, Object... params) {
        Log.i(tag, format(msg, params));
    }

    @Override
    public void w(String tag, String msg, Object... params) {
        Log.w(tag, format(msg, params));
    }

    @Override
    public void d(String tag, String msg, Object... params) {
        Log.d(tag, format(msg, params));
    }

    @Override
    public void e(String tag, String msg, Object... params) {
        Log.e(tag, format(msg, params));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String msg, Object... params) {
        // The throwable goes to Log.e, so its stack trace is printed after the message.
        Log.e(tag, format(msg, params), tr);
    }

    private static String format(String msg, Object... params) {
        // Without parameters the message is used as is, so a '%' in it is not parsed as a format
        // sign.
        return params == null || params.length == 0 ? msg : String.format(msg, params);
    }
}
