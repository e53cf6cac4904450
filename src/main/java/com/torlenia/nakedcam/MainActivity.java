/*
 * Runs the main screen: an exit button closes it, and a take button either starts a staged launch
 * of CameraActivity or, every third tap, shows a dialog offering this app's store page. A staged
 * launch shows an interstitial ad and a toast. On Lollipop and later it tints three indicator
 * images green one second apart, then opens the camera at five seconds. Older versions get red
 * tints and no launch. All delayed steps share one Handler, which is cleared before each launch
 * and when the activity finishes.
 */
package com.torlenia.nakedcam;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.torlenia.nakedcam.Manager.CameraActivity;
import com.torlenia.nakedcam.Manager.ColorSettings;
import com.torlenia.nakedcam.Manager.DialogLoader;

public class MainActivity extends AppCompatActivity {

    private Button mCamExit;
    private Button mCamTake;
    private Banner banner;
    private Context mContext;
    private ColorSettings mColorSettings;
    private DialogLoader mDialogLoader;
    private ImageView mCamSupported, mDeviceSupported, mCameraReady;
    private String mDialogMessages, mDialogOke, mDialogCancel, interstitialId, mTestDevice;

    /**
     * Tap count, cycling 0, 1, 2: taps one and two raise it to 1 and 2 and launch; tap three sees
     * 2, shows the dialog and resets to 0.
     */
    private int counterTake = 0;
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so posted runnables may touch views.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext            = this;
        mColorSettings      = new ColorSettings();
        // The context must be set before any setColorCam call, because color ids are resolved
        // through it.
        mColorSettings.setContext(mContext);

        mDialogMessages     = getString(R.string.dialog_messages);
        mDialogCancel       = getString(R.string.dialog_cancel);
        mDialogOke          = getString(R.string.dialog_oke);

        mCamExit            = findViewById(R.id.id_exit_app);
        mCamTake            = findViewById(R.id.id_take_pict);
        banner              = findViewById(R.id.startAppBanner);
        mCamSupported       = findViewById(R.id.id_cam_supported);
        mDeviceSupported    = findViewById(R.id.id_device_supported);
        mCameraReady        = findViewById(R.id.id_cam_ready);

        mCamTake.setOnClickListener(mOnClickListener);
        mCamExit.setOnClickListener(mOnClickListener);

        mDialogLoader       = new DialogLoader();
        mDialogLoader.setActivity(this);
        // The dialog's positive button opens the store listing for this app's own package.
        mDialogLoader.setDialogClick(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                loadMarket(getPackageName());
            }
        });

        // The SDK is initialised before the banner requests an ad.
        StartAppSDK.init(this, getString(R.string.id_app_id), true);
        // Records user consent as given, stamped with the current time.
        StartAppSDK.setUserConsent (mContext, "pas", System.currentTimeMillis(), true);
        banner.loadAd();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.id_exit_app  :
                    finish();
                    break;

                case R.id.id_take_pict :
                    if (counterTake == 2) {
                        mDialogLoader.setupDialog(mDialogMessages, mDialogOke, mDialogCancel);
                        // Despite its name, getBuilder also creates and shows the dialog; the
                        // returned builder is ignored here.
                        mDialogLoader.getBuilder();
                        counterTake = 0;
                    } else {
                        counterTake++;
                        takeCam();
                    }
                    break;
            }
        }
    };

    private void loadCam() {
        Intent cameraLoad = new Intent(getApplicationContext(), CameraActivity.class);
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK, or the platform refuses the start.
        cameraLoad.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(cameraLoad);

    }

    private void loadMarket(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // With no app able to handle the market scheme, the exception is swallowed and the tap
        // does nothing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Passes the back press to the ad SDK first, then lets the default back handling close the
        // activity.
        StartAppAd.onBackPressed(mContext);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Drops pending runnables so a scheduled loadCam cannot open the camera after this screen
        // has closed.
        mHandler.removeCallbacksAndMessages(null);
        super.finish();
    }

    private void takeCam() {
        // Clears any earlier schedule, so a second tap within five seconds restarts the sequence
        // instead of queuing a second camera launch.
        mHandler.removeCallbacksAndMessages(null);
        StartAppAd.showAd(mContext);
        Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
        // Only API 21 and above get the green sequence and the camera launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mColorSettings.setColorCam(mCamSupported, R.color.colorGreen);
                }
            }, 1000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mColorSettings.setColorCam(mDeviceSupported, R.color.colorGreen);
                }
            }, 2000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mColorSettings.setColorCam(mCameraReady, R.color.colorGreen);
                }
            }, 3000);
            // The launch comes two seconds after the last indicator turns green.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCam();
                }
            }, 5000);
        } else {
            //android version not support
            Toast.makeText(getApplicationContext(), "Sorry, device not supported :(", Toast.LENGTH_SHORT).show();
            // This branch only turns the indicators red and schedules no camera launch.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mColorSettings.setColorCam(mCamSupported, R.color.colorRed);
                }
            }, 1000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mColorSettings.setColorCam(mDeviceSupported, R.color.colorRed);
                }
            }, 2000);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mColorSettings.setColorCam(mCameraReady, R.color.colorRed);
                }
            }, 3000);
        }
    }

}
