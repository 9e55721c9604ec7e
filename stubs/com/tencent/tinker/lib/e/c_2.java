// Stand-in for Tinker's installer (hot-patch host, not served): keeps the patch listener and
// answers each patch attempt with failure, since no patch can be applied here.
package com.tencent.tinker.lib.e;

import com.tencent.tinker.lib.listener.PatchListener;

public final class c_2 {
    private static PatchListener listener;

    private c_2() {
    }

    public static void a(PatchListener patchListener) {
        listener = patchListener;
    }

    public static void b(String patchPath) {
        if (listener != null) {
            listener.onPatchResult(patchPath, false);
        }
    }
}
