/*
 * Each start command hands one pack download to DownloadTaskManager, keyed by pack name, with the
 * target file from IoUtils. EmojiCache gets the pack's entry when the download starts and loses it
 * when it finishes. The running count tracks started downloads, and the service stops itself once
 * it drops to zero, or at once when nothing was started and none is running. Results reach the
 * panel by LocalBroadcastManager, so only this process receives them.
 */
package com.brisalix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.bralerix.cache.EmojiCache;
import com.bralerix.download.DownloadTaskManager;
import com.bralerix.utils.IoUtils;
import com.common.config.AppConfig;

import java.io.File;

/**
 * Downloads a model pack from the model download address into the model's file, and tells the
 * panel by local broadcast: the status change when it starts, BRISALIX_MODEL_DOWNLOADED when the
 * pack is in place, or the status change with "show_tip" when it failed. Stops when no download
 * runs.
 */
public class ModelDownloadService extends Service {
    public static final String ACTION_DOWNLOADED = "com.kikatech.action.BRISALIX_MODEL_DOWNLOADED";
    public static final String ACTION_STATUS_CHANGED = "com.kikatech.action.BRISALIX_MODEL_DOWNLOAD_STATUS_CHANGED";

    /**
     * Downloads started and not yet finished; changed only in onStartCommand and the finish
     * listener.
     */
    private int running;

    /**
     * The pack name is both the download key and the last part of the download address; the id
     * picks the target file and is echoed in every broadcast.
     */
    public static void startDownload(Context context, String packName, String id) {
        Intent intent = new Intent(context, ModelDownloadService.class);
        intent.putExtra("pack", packName);
        intent.putExtra("id", id);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent carries no pack, so nothing is started; START_NOT_STICKY keeps the
            // system from restarting the service without one.
            return START_NOT_STICKY;
        }
        final String packName = intent.getStringExtra("pack");
        final String id = intent.getStringExtra("id");
        File file = IoUtils.getModelFile(this, id, "pack");
        boolean started = DownloadTaskManager.getInstance().start(packName, AppConfig.brisalixModelUrl + packName, file,
                new DownloadTaskManager.Listener() {
                    @Override
                    public void onFinished(String key, boolean success) {
                        // Removed on success and on failure alike.
                        EmojiCache.getInstance().remove(packName);
                        // A success sends only the downloaded action; a failure sends the status
                        // action with show_tip true.
                        Intent result = new Intent(success ? ACTION_DOWNLOADED : ACTION_STATUS_CHANGED);
                        result.putExtra("id", id);
                        result.putExtra("show_tip", !success);
                        LocalBroadcastManager.getInstance(ModelDownloadService.this).sendBroadcast(result);
                        // Stops only after the last running download has finished.
                        if (--running == 0) {
                            stopSelf();
                        }
                    }
                });
        if (started) {
            running++;
            // Put only when the download manager started this download.
            EmojiCache.getInstance().put(packName, file);
            // This start broadcast carries no show_tip extra.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_STATUS_CHANGED).putExtra("id", id));
        } else if (running == 0) {
            stopSelf();
        }
        // Not sticky, so a killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }
}
