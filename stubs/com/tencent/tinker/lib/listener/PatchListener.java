// Stand-in for Tinker (hot-patch host, not served): told the result of each patch attempt.
package com.tencent.tinker.lib.listener;

public interface PatchListener {
    void onPatchResult(String patchPath, boolean success);
}
