/*
 * Builds a send intent that offers one video file to an app picked from the system chooser. The
 * file is exposed as a content URI under an authority formed from the package name.
 */
package com.brisalix.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class BrisalixShare {

    /**
     * Offers the recorded video to other apps through a chooser. The file is served by the
     * app's FileProvider, since the videos folder is private.
     */
    public static void share(Context context, String path) {
        // The authority string must match a FileProvider declared for this package. getUriForFile
        // throws if the path lies outside that provider's configured roots.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Needed when the context is not an activity, such as a service or the application, which
        // cannot start activities outside a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
