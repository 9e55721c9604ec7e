/*
 * Static helpers for streams, files under the app's files dir, and asset drawables. The stream
 * helpers leave closing to the caller, except loadDrawable, which opens and closes its own asset
 * stream. isValid, exists and deleteFile accept null, and the file helpers report results through
 * return values; only copy throws.
 */
package com.bralerix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and stream helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Accepts null and catches Exception, so runtime failures from close are swallowed too.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing left to do with a stream that fails to close
        }
    }

    /**
     * Copies in to out up to the end of in; neither is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1 at the end of the stream; out is not
        // flushed.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Deletes a file or a folder with everything in it; true when nothing is left.
     */
    public static boolean deleteRecursively(File file) {
        // Null for a plain file or an unreadable folder, which is then only deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, since File.delete fails on a folder that still holds entries.
                deleteRecursively(child);
            }
        }
        // Also true when the file never existed. False when something remains, for example a
        // folder whose child could not be removed.
        return file.delete() || !file.exists();
    }

    public static void deleteFile(Context context, File file) {
        if (file != null && file.exists()) {
            // The result of delete is ignored, so a failure leaves the file in place without
            // notice.
            file.delete();
        }
    }

    /**
     * A downloaded model's file: "models/NAME.EXT" in the files dir.
     */
    public static File getModelFile(Context context, String name, String ext) {
        // Example: name "en" with ext "bin" gives files/models/en.bin; the models folder is not
        // created here.
        return new File(new File(context.getFilesDir(), "models"), name + "." + ext);
    }

    public static String getFilePath(Context context, String name, String ext) {
        return getModelFile(context, name, ext).getPath();
    }

    public static boolean isValid(File file) {
        // An empty file counts as invalid, as does a folder.
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean exists(String path) {
        // False for null.
        return path != null && new File(path).exists();
    }

    /**
     * A drawable from an asset, or null when it cannot be read.
     */
    public static Drawable loadDrawable(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // createFromStream returns null for data it cannot decode, so callers get null in that
            // case too.
            return Drawable.createFromStream(in, assetName);
        } catch (IOException e) {
            // Only a failure to open or read the asset lands here.
            return null;
        } finally {
            // Runs on both paths and closes the stream after decoding or failure; in is still null
            // if open failed.
            closeQuietly(in);
        }
    }
}
