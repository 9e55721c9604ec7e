// Stand-in for the Koala analytics SDK (not served): runs the tracker's work on the chosen thread.
package com.kikatech.koala.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KoalaExecutor {
    public enum ThreadMode {
        MAIN_THREAD, WORK_THREAD
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private KoalaExecutor() {
    }

    public static void execute(ThreadMode mode, Runnable task) {
        if (mode == ThreadMode.MAIN_THREAD) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            WORKER.execute(task);
        }
    }
}
