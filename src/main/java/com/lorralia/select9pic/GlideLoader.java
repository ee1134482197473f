/*
 * Lets the image picker draw a picture path into an ImageView through Glide.
 */
package com.lorralia.select9pic;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorralia.gmyshop.R;
import com.yancy.imageselector.ImageLoader;

/**
 * Shows the picker's picture files with Glide.
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // Shows image_empty while the file loads and image_error if it fails; centerCrop fills the
        // whole view and trims whatever overflows.
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.image_empty)
                .error(R.drawable.image_error)
                .centerCrop()
                .into(imageView);
    }
}
