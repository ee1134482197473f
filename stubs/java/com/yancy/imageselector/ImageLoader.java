/*
 * Stands in for the yancy image selector's ImageLoader (com.yancy.imageselector, not on Maven
 * Central): the app's own way of showing a picture file in an ImageView.
 */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
