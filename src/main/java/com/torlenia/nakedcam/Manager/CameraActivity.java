/*
 * Shows the camera's live preview full-screen in a SurfaceView, opening the camera only when none
 * is held, the preview surface exists and camera permission is granted. Because onResume and
 * surfaceCreated can arrive in either order, both call openCamera and whichever finds all three
 * conditions met opens it. onPause releases the camera so it is free while the screen is hidden.
 * After a grant, the preview starts on the next onResume or surfaceCreated, as no other path calls
 * openCamera.
 */
package com.torlenia.nakedcam.Manager;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;

public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Non-null only while this screen holds the camera; openCamera, onPause and the failure path
     * keep it matched to open and release.
     */
    private Camera mCamera;
    /**
     * Set between surfaceCreated and surfaceDestroyed; null means there is nowhere to draw, so
     * openCamera waits.
     */
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
        if (!hasPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling after release lets the next onResume pass openCamera's guard and reopen.
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open here; only onPause or a failed open releases it.
        mHolder = null;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        if (mCamera != null || mHolder == null || !hasPermission()) {
            return;
        }
        mCamera = Camera.open();
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            // Without a preview display the camera is given back, and the null lets a later call
            // retry.
            mCamera.release();
            mCamera = null;
        }
    }
}
