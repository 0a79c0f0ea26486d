/*
 * Stand-in for PictureSelector's camerax module (com.luck.lib.camerax), which no registry here
 * serves: the builder of the camera screen. Each setting goes into the launch intent's extras; the
 * screen itself is the system's capture activity, started for a result from the fragment given.
 */
package com.luck.lib.camerax;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class SimpleCameraX {

    private static final String EXTRA_PREFIX = "com.luck.lib.camerax";
    public static final String EXTRA_CAMERA_MODE = EXTRA_PREFIX + ".CameraMode";
    public static final String EXTRA_VIDEO_FRAME_RATE = EXTRA_PREFIX + ".VideoFrameRate";
    public static final String EXTRA_VIDEO_BIT_RATE = EXTRA_PREFIX + ".VideoBitRate";
    public static final String EXTRA_CAMERA_AROUND_STATE = EXTRA_PREFIX + ".CameraAroundState";
    public static final String EXTRA_DISPLAY_RECORD_CHANGE_TIME = EXTRA_PREFIX + ".DisplayRecordChangeTime";
    public static final String EXTRA_MANUAL_FOCUS = EXTRA_PREFIX + ".isManualFocus";
    public static final String EXTRA_ZOOM_PREVIEW = EXTRA_PREFIX + ".isZoomPreview";
    public static final String EXTRA_AUTO_ROTATION = EXTRA_PREFIX + ".isAutoRotation";

    static CameraImageEngine imageEngine;

    private final Bundle bundle = new Bundle();

    private SimpleCameraX() {
    }

    public static SimpleCameraX of() {
        return new SimpleCameraX();
    }

    public SimpleCameraX setImageEngine(CameraImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public SimpleCameraX setCameraMode(int cameraMode) {
        bundle.putInt(EXTRA_CAMERA_MODE, cameraMode);
        return this;
    }

    public SimpleCameraX setVideoFrameRate(int videoFrameRate) {
        bundle.putInt(EXTRA_VIDEO_FRAME_RATE, videoFrameRate);
        return this;
    }

    public SimpleCameraX setVideoBitRate(int bitRate) {
        bundle.putInt(EXTRA_VIDEO_BIT_RATE, bitRate);
        return this;
    }

    public SimpleCameraX setCameraAroundState(boolean isCameraAroundState) {
        bundle.putBoolean(EXTRA_CAMERA_AROUND_STATE, isCameraAroundState);
        return this;
    }

    public SimpleCameraX isDisplayRecordChangeTime(boolean isDisplayRecordTime) {
        bundle.putBoolean(EXTRA_DISPLAY_RECORD_CHANGE_TIME, isDisplayRecordTime);
        return this;
    }

    public SimpleCameraX isManualFocusCameraPreview(boolean isManualFocus) {
        bundle.putBoolean(EXTRA_MANUAL_FOCUS, isManualFocus);
        return this;
    }

    public SimpleCameraX isZoomCameraPreview(boolean isZoom) {
        bundle.putBoolean(EXTRA_ZOOM_PREVIEW, isZoom);
        return this;
    }

    public SimpleCameraX isAutoRotation(boolean isAutoRotation) {
        bundle.putBoolean(EXTRA_AUTO_ROTATION, isAutoRotation);
        return this;
    }

    @SuppressWarnings("deprecation")
    public void start(Context context, Fragment fragment, int requestCode) {
        // The engine is only checked for null here, and the context is ignored. No preview is ever
        // loaded through either, unlike the library's camera screen, which uses the engine for its
        // preview.
        if (imageEngine == null) {
            throw new NullPointerException("Missing ImageEngine,please implement SimpleCamerax.setImageEngine");
        }
        // The system capture activity does not read these library extras, so none of the settings
        // above take effect. Without an EXTRA_OUTPUT it also returns only a small thumbnail
        // bitmap.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }
}
