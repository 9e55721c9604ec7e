// Stand-in for the Mango ad mediation SDK (not served): its start-up calls.
package com.mango;

import android.content.Context;

public final class MangoAdAgent {
    private MangoAdAgent() {
    }

    public static void init(Context context) {
    }

    public static void isDebuggable(boolean debuggable) {
    }
}
