/*
 * Resolves a named subfolder of the app's internal files directory and creates it on demand.
 */
package com.brisalix.util;

import android.content.Context;

import java.io.File;

public class RecordFiles {

    /**
     * The named folder under the files dir, created when missing.
     */
    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        // mkdirs returns false both for an existing folder and on failure. Either way the File is
        // returned.
        dir.mkdirs();
        return dir;
    }
}
