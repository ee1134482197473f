/*
 * Stands in for the yancy image selector's ImageSelector (com.yancy.imageselector, not on Maven
 * Central): opens the picker screen for the caller's result (request 1002, extra "select_result").
 */
package com.yancy.imageselector;

import android.content.Intent;

public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;

    static ImageConfig config;

    public static void open(ImageConfig imageConfig) {
        config = imageConfig;
        imageConfig.activity.startActivityForResult(
                new Intent(imageConfig.activity, ImageSelectorActivity.class), IMAGE_REQUEST_CODE);
    }
}
