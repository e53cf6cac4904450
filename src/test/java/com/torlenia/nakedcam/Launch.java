// The start, not a test: on Robolectric as the phone, taps what -Dtaps names, prints what shows, saves target/screen.png
package com.torlenia.nakedcam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.view.*;
import android.widget.*;

import com.torlenia.nakedcam.Manager.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode makes drawing the window in run produce real pixels for the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * Each Launch builds its own MainActivity through create, start and resume, so every instance
     * is a fresh phone; mApp holds the queue of started intents and the permission grants that
     * play reads and changes.
     */
    final MainActivity mActivity = Robolectric.setupActivity(MainActivity.class);
    final ShadowApplication mApp = shadowOf(mActivity.getApplication());

    @Test
    public void run() throws Exception {
        // Prints play's transcript, then draws whichever window top picks onto a bitmap of its
        // size; the target directory must already exist for the file to open.
        System.out.print(play(System.getProperty("taps")));
        View top = top();
        Bitmap screen = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        top.draw(new Canvas(screen));
        screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
    }

    /**
     * Per comma-separated tap: "back" presses back, "ok" and "cancel" click the dialog's button1
     * and button2, "take" clicks the take view and any other word the exit view. Then it records
     * the toast and finishing state, runs five one-second steps listing visible views, and reports
     * started activities.
     */
    String play(String taps) {
        String shows = "";
        for (String tap : taps.split(",")) {
            switch (tap) {
                case "back"   : mActivity.onBackPressed(); break;
                case "ok"     : top().findViewById(android.R.id.button1).performClick(); break;
                case "cancel" : top().findViewById(android.R.id.button2).performClick(); break;
                default       : top().findViewById(tap.equals("take") ? R.id.id_take_pict : R.id.id_exit_app).performClick();
            }
            // The toast text is the latest shown so far, so a tap that shows none may repeat an
            // earlier one.
            shows += tap + ": toast " + ShadowToast.getTextOfLatestToast() + ", finished " + mActivity.isFinishing() + "\n";
            for (int second = 1; second <= 5; second++) {
                // Idling one second per step runs delayed posts in order, so each line is the
                // screen state after that many seconds.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                shows += "  " + second + " s:" + shows(top()) + "\n";
                // Drains every started intent; explicit ones are driven as CameraActivity, while
                // implicit ones such as the market link are only printed.
                for (Intent intent; (intent = mApp.getNextStartedActivity()) != null; ) {
                    shows += "  started " + intent.toUri(0) + "\n";
                    if (intent.getComponent() != null) {
                        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, intent).setup();
                        // The camera screen's content is the bare SurfaceView, so child 0 of
                        // android.R.id.content is it; the fake holder doesn't fire surfaceCreated
                        // itself, so it is called by hand.
                        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getFakeSurfaceHolder();
                        holder.getCallbacks().iterator().next().surfaceCreated(holder);
                        // "asks" is true when the permission request started an activity; "opens"
                        // is false because the guard refused without permission.
                        shows += "  camera screen: asks " + (mApp.getNextStartedActivity() != null)
                                + ", opens " + (ReflectionHelpers.getField(screen.get(), "mCamera") != null);
                        mApp.grantPermissions(Manifest.permission.CAMERA);
                        // Pausing then resuming after the grant makes onResume reopen the camera,
                        // as the holder is still set.
                        Camera camera = ReflectionHelpers.getField(screen.pause().resume().get(), "mCamera");
                        shows += "; granted, previews " + shadowOf(camera).isPreviewing();
                        // The field is nulled on pause, so the release is checked on the Camera
                        // captured before.
                        screen.pause();
                        shows += "; left, frees " + shadowOf(camera).isReleased() + "\n";
                    }
                }
            }
        }
        return shows;
    }

    /**
     * Follows a dialog while it is showing, otherwise the activity window.
     */
    private View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : mActivity.getWindow()).getDecorView();
    }

    /**
     * Walks the tree depth-first: an ImageView is " grey" unless its filter is green or red under
     * SRC_ATOP, then that color's entry name; a TextView gives its text in brackets. isShown is
     * false under any hidden ancestor, so a hidden view drops its whole subtree.
     */
    private static String shows(View view) {
        String shows = view instanceof ImageView ? " grey" : view instanceof TextView ? " [" + ((TextView) view).getText() + "]" : "";
        for (int color : new int[]{R.color.colorGreen, R.color.colorRed}) {
            if (view instanceof ImageView && new PorterDuffColorFilter(view.getContext().getColor(color), PorterDuff.Mode.SRC_ATOP).equals(((ImageView) view).getColorFilter())) {
                shows = " " + view.getResources().getResourceEntryName(color);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shows += shows(((ViewGroup) view).getChildAt(i));
        }
        return view.isShown() ? shows : "";
    }
}
