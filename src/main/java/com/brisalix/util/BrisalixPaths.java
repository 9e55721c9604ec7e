/*
 * Gives the renderer file paths for model packs. getModelPath copies a bundled pack from assets
 * into the folder once, on first use, and returns its path; init creates the folder, and release
 * only forgets it, so the next getModelPath sets it up again. All of these share one lock, so two
 * callers cannot copy the same pack at once.
 */
package com.brisalix.util;

import android.content.Context;

import com.bralerix.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths handed to the renderer. Bundled packs live in assets and are copied once into the
 * "brisalix" folder of the files dir, since the renderer reads files only.
 */
public class BrisalixPaths {
    private static File root;

    public static synchronized void init(Context context) {
        root = new File(context.getFilesDir(), "brisalix");
        // The result of mkdirs is not checked; an existing folder is fine.
        root.mkdirs();
    }

    public static synchronized void release() {
        root = null;
    }

    public static synchronized String getModelPath(Context context, String packName) {
        // Lazy setup, so callers need not call init first.
        if (root == null) {
            init(context);
        }
        File file = new File(root, packName);
        // An existing file is never copied again, even if the asset changes.
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(packName); OutputStream out = new FileOutputStream(file)) {
                IoUtils.copy(in, out);
            } catch (IOException e) {
                // A partly written file is deleted so the next call copies again instead of
                // reusing it; the path is returned either way.
                file.delete();
            }
        }
        return file.getPath();
    }

    /**
     * A downloaded pack is already a file: its absolute path is used as is.
     */
    public static String getCustomPath(String path) {
        return new File(path).getAbsolutePath();
    }
}
