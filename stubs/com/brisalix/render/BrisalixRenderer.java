// Stand-in for the face-tracking renderer and recorder (native, not served). Nothing is drawn:
// startRendering reports the first frame, release reports the render thread's exit, and a
// recording writes a small file into the videos folder, reports VIDEO and AUDIO done, then MERGE
// done with the file's path once finishRecording is called.
package com.brisalix.render;

import android.content.Context;
import android.view.SurfaceHolder;

import com.brisalix.animojisdk.BrisalixApi;
import com.brisalix.ui.camera.CameraSettings;
import com.brisalix.util.RecordFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BrisalixRenderer {

    public enum RecordEvent {
        VIDEO_RECORD_DONE, AUDIO_RECORD_DONE, MERGE_VIDEO_AUDIO_DONE
    }

    public interface RenderListener {
        void onFrameReady();

        void onRenderThreadExit();
    }

    public interface RecordListener {
        void onRecordEvent(RecordEvent event, String path);
    }

    public static class RendererHook {
        private RenderListener renderListener;
        private RecordListener recordListener;

        public void setRenderListener(RenderListener listener) {
            renderListener = listener;
        }

        public void setRecordListener(RecordListener listener) {
            recordListener = listener;
        }
    }

    public static class Stats {
        private float fps;

        public float getFps() {
            return fps;
        }
    }

    private final Context context;
    private final RendererHook hook = new RendererHook();
    private final Stats stats = new Stats();
    private BrisalixApi.Config config;
    private long lastFrameNanos;
    private File recording;

    public BrisalixRenderer(Context context, CameraSettings cameraSettings) {
        this.context = context;
    }

    public void setConfig(BrisalixApi.Config config) {
        this.config = config;
    }

    public void updateConfig(BrisalixApi.Config config) {
        this.config = config;
    }

    public void start() {
    }

    public void bind() {
    }

    public RendererHook getHook() {
        return hook;
    }

    public Stats getStats() {
        return stats;
    }

    public void startRendering() {
        if (hook.renderListener != null) {
            hook.renderListener.onFrameReady();
        }
    }

    public void renderFrame(long frameTimeNanos) {
        if (lastFrameNanos > 0 && frameTimeNanos > lastFrameNanos) {
            stats.fps = 1e9f / (frameTimeNanos - lastFrameNanos);
        }
        lastFrameNanos = frameTimeNanos;
    }

    public void onSurfaceChanged(SurfaceHolder holder, int width, int height) {
    }

    public void prepareRecording() {
        recording = new File(RecordFiles.getDir(context, "videos"), "brisalix_" + System.currentTimeMillis() + ".mp4");
    }

    public void stopRecording() {
        if (recording == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(String.valueOf(config == null ? null : config.modelPath).getBytes("UTF-8"));
        } catch (IOException e) {
            return;
        }
        report(RecordEvent.VIDEO_RECORD_DONE, null);
        report(RecordEvent.AUDIO_RECORD_DONE, null);
    }

    public void finishRecording() {
        if (recording != null) {
            String path = recording.getPath();
            recording = null;
            report(RecordEvent.MERGE_VIDEO_AUDIO_DONE, path);
        }
    }

    public void release() {
        if (hook.renderListener != null) {
            hook.renderListener.onRenderThreadExit();
        }
    }

    private void report(RecordEvent event, String path) {
        if (hook.recordListener != null) {
            hook.recordListener.onRecordEvent(event, path);
        }
    }
}
