/*
 * start records a Task under its key and queues the transfer on one worker thread, so downloads
 * run in the order they were started. The result is posted back to the main looper, where the key
 * is released just before the listener is told. getTask shows whether a key is still busy.
 */
package com.bralerix.download;

import android.os.Handler;
import android.os.Looper;

import com.bralerix.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one at a time, each under a key. A task is listed from start until its listener
 * hears the result on the main thread.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;

    private final Map<String, Task> tasks = new HashMap<>();
    /**
     * A single thread, so a second key waits until the first download ends.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onFinished(String key, boolean success);
    }

    public static class Task {
        final String url;
        final File file;

        Task(String url, File file) {
            this.url = url;
            this.file = file;
        }
    }

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public synchronized Task getTask(String key) {
        return tasks.get(key);
    }

    /**
     * Fetches url into file through a temporary file. Returns false, starting nothing, while a
     * task with the same key runs.
     */
    public synchronized boolean start(final String key, String url, File file, final Listener listener) {
        // A key already listed is still in flight, because it is only removed on the main thread
        // after its download ends.
        if (tasks.containsKey(key)) {
            return false;
        }
        final Task task = new Task(url, file);
        tasks.put(key, task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = download(task);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Synchronized because start and getTask use the map from other threads;
                        // the removal comes before onFinished, so the listener may start the same
                        // key again.
                        synchronized (DownloadTaskManager.this) {
                            tasks.remove(key);
                        }
                        listener.onFinished(key, success);
                    }
                });
            }
        });
        return true;
    }

    private static boolean download(Task task) {
        // For a target model.bin the bytes go to model.bin.tmp in the same folder, whose missing
        // parent folders are made first.
        File temp = new File(task.file.getPath() + ".tmp");
        temp.getParentFile().mkdirs();
        try (InputStream in = new URL(task.url).openStream(); OutputStream out = new FileOutputStream(temp)) {
            IoUtils.copy(in, out);
        } catch (IOException e) {
            // A failed copy leaves no partial file behind.
            temp.delete();
            return false;
        }
        // Success is reported only if the rename to the final path works.
        return temp.renameTo(task.file);
    }
}
