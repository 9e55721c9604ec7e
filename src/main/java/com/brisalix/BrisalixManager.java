/*
 * Loads the model list from three places, each parsed with LoganSquare into BrisalixModelList and
 * passed through resolveIcons: the cached copy in the files dir, the default copy in assets (both
 * under the same file name), and the remote config value. A remote list that parses is written
 * back as the cached copy, so later getCachedList calls read the last good remote list. The single
 * instance is created lazily under the class lock.
 */
package com.brisalix;

import android.content.Context;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bralerix.application.App;
import com.common.config.AppConfig;
import com.kikatech.config.RemoteConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lists of downloadable models: the default list shipped in assets, the list in remote config
 * "brisalix_model_list", and the copy of the last remote list kept in the files dir. Icons given
 * as plain names are resolved against the model download address.
 */
public class BrisalixManager {
    private static final String LIST_FILE = "brisalix_models.json";
    private static BrisalixManager instance;

    public interface ListCallback {
        void onLoaded(BrisalixModelList list);

        void onFailed();
    }

    public static synchronized BrisalixManager getInstance() {
        if (instance == null) {
            instance = new BrisalixManager();
        }
        return instance;
    }

    /**
     * A missing or unreadable cache file gives null, so callers fall back on their own.
     */
    public BrisalixModelList getCachedList() {
        File file = new File(App.getContext().getFilesDir(), LIST_FILE);
        try (InputStream in = new FileInputStream(file)) {
            return parse(in);
        } catch (IOException e) {
            return null;
        }
    }

    public BrisalixModelList getDefaultList() {
        try (InputStream in = App.getContext().getAssets().open(LIST_FILE)) {
            return parse(in);
        } catch (IOException e) {
            // Null when the asset is missing or cannot be read.
            return null;
        }
    }

    /**
     * A list that parses is saved as the cached list before it is handed on.
     */
    public void loadRemoteList(Context context, ListCallback callback) {
        String json = RemoteConfig.getInstance().getString("brisalix_model_list", "");
        BrisalixModelList list = null;
        try {
            // An empty config value skips parsing and counts as failure.
            list = json.isEmpty() ? null : resolveIcons(LoganSquare.parse(json, BrisalixModelList.class));
            if (list != null) {
                // The raw JSON is saved, not the resolved list, so icon names are resolved again
                // on every later read.
                try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), LIST_FILE))) {
                    out.write(json.getBytes("UTF-8"));
                }
            }
        } catch (IOException e) {
            // A write failure also ends in onFailed, even though the JSON itself parsed.
            list = null;
        }
        // The callback runs on the calling thread before this method returns.
        if (list != null) {
            callback.onLoaded(list);
        } else {
            callback.onFailed();
        }
    }

    private static BrisalixModelList parse(InputStream in) throws IOException {
        return resolveIcons(LoganSquare.parse(in, BrisalixModelList.class));
    }

    private static BrisalixModelList resolveIcons(BrisalixModelList list) {
        if (list != null && list.items != null) {
            for (BrisalixModel model : list.items) {
                // Only plain names are prefixed: an icon "a.png" becomes the model address
                // followed by "a.png", while a value containing "://" is kept as it is.
                if (model.icon != null && !model.icon.contains("://")) {
                    model.icon = AppConfig.brisalixModelUrl + model.icon;
                }
            }
        }
        return list;
    }
}
