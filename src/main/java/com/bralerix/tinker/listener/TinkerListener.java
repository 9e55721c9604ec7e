package com.bralerix.tinker.listener;

import com.bralerix.utils.Logger;
import com.tencent.tinker.lib.listener.PatchListener;

import java.io.File;

/**
 * Logs each patch result; a patch that failed is deleted so it is not tried on every start.
 */
public class TinkerListener implements PatchListener {

    @Override
    public void onPatchResult(String patchPath, boolean success) {
        Logger.d("Tinker", "patch " + patchPath + (success ? " applied" : " failed"));
        if (!success) {
            new File(patchPath).delete();
        }
    }
}
