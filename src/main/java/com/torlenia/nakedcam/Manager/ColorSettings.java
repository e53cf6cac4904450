/*
 * Tints an ImageView with a color resource, resolved through a Context that setContext must supply
 * before setColorCam runs.
 */
package com.torlenia.nakedcam.Manager;

import android.content.Context;
import android.widget.ImageView;

public class ColorSettings {

    private Context mContext;
    private ImageView mImageView;

    public void setContext(Context context) {
        mContext = context;
    }

    public void setColorCam(ImageView imageView, int color) {
        imageView.setColorFilter(mContext.getResources().getColor(color));
    }
}
