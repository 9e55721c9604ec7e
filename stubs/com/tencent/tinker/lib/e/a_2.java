// Stand-in for Tinker's load reporter (hot-patch host, not served): remembers the application
// Tinker runs in; no patch is ever loaded.
package com.tencent.tinker.lib.e;

import android.app.Application;

public final class a_2 {
    private static Application application;

    private a_2() {
    }

    public static void a(Application app) {
        application = app;
    }
}
