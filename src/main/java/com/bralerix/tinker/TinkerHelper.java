/*
 * Static state for hot patching through Tinker. The calls run in order: setup, loadPatch to find
 * "patch_signed.apk" in the app's files dir, setEnabled(true), then install. install sets Tinker
 * up once per process and passes it the patch when one was found.
 */
package com.bralerix.tinker;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.io.File;

/**
 * Sets up hot patching for the ApplicationLike: finds a downloaded patch and hands it to Tinker
 * when patching is enabled.
 */
public final class TinkerHelper {
    private static final String PATCH_FILE = "patch_signed.apk";

    private static DefaultApplicationLike applicationLike;
    private static File patchFile;
    private static boolean enabled;
    private static boolean installed;

    private TinkerHelper() {
    }

    public static void setup(DefaultApplicationLike like) {
        applicationLike = like;
    }

    public static void loadPatch() {
        // Needs setup first, since applicationLike is null until then.
        File file = new File(applicationLike.getApplication().getFilesDir(), PATCH_FILE);
        // Only a regular file counts; otherwise patchFile is cleared and install skips the patch.
        patchFile = file.isFile() ? file : null;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /**
     * Installs Tinker and hands it a downloaded patch; runs once per process, and only when enabled.
     */
    public static void install(DefaultApplicationLike like) {
        if (!enabled || installed) {
            return;
        }
        // Marked before installing, so a failure is not retried in the same process.
        installed = true;
        TinkerInstaller.install(like);
        if (patchFile != null) {
            TinkerInstaller.onReceiveUpgradePatch(like.getApplication(), patchFile.getPath());
        }
    }
}
