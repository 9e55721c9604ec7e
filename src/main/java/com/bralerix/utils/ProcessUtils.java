/*
 * Finds the name of the current process by matching its pid against the running app processes the
 * ActivityManager lists.
 */
package com.bralerix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process helpers.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * The name of the calling process, or null when the system does not list it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Either the service or its process list can be missing, and both cases give null instead
        // of throwing.
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        int pid = Process.myPid();
        // The list is asked for again here, so this loop walks the entry returned by this second
        // call.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        // Also null when no listed process has this pid.
        return null;
    }
}
