/*
 * openCamera picks the first front-facing camera, opens it and reads its preview size; startCamera
 * opens if needed and then starts the preview, and closeCamera stops and frees it. A failed open
 * leaves camera null, so isOpened reports false and the other calls do nothing. Width, height and
 * rotation remain readable at any time, with 640 by 480 reported until a camera has been opened.
 */
package com.brisalix.ui.camera;

import android.hardware.Camera;

/**
 * The front camera (the first camera when there is none) that feeds the renderer, and the preview
 * size and rotation it reports. Opening fails quietly when the camera is missing or not allowed.
 */
public class CameraSettings {
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    private Camera camera;
    /**
     * Stays 0 when no camera faces front, so the first camera is used.
     */
    private int cameraId;
    private int previewWidth = DEFAULT_WIDTH;
    private int previewHeight = DEFAULT_HEIGHT;

    public boolean isOpened() {
        return camera != null;
    }

    public void openCamera() {
        // Opening twice keeps the current camera and does not search again.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            // Camera.open throws a RuntimeException when the id does not exist or the camera is in
            // use or not permitted; all of these leave camera null.
            camera = Camera.open(cameraId);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            // These keep the last opened camera's size after closeCamera.
            previewHeight = size.height;
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    public void startCamera() {
        openCamera();
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so a later startCamera opens again.
            camera = null;
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * Reads the camera's mounting orientation in degrees, such as 270, and gives 0 when the info
     * cannot be read.
     */
    public int getRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            return 0;
        }
        return info.orientation;
    }
}
