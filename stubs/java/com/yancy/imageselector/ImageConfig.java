/*
 * Stands in for the yancy image selector's ImageConfig (com.yancy.imageselector, not on Maven
 * Central): the picker's settings, made by its Builder.
 */
package com.yancy.imageselector;

import android.app.Activity;

import java.util.ArrayList;

public class ImageConfig {
    final Activity activity;
    final ImageLoader loader;
    int steepToolBarColor;
    int titleBgColor;
    int titleSubmitTextColor;
    int titleTextColor;
    boolean mutiSelect;
    int maxSize = 9;
    ArrayList<String> pathList = new ArrayList<>();
    String filePath = "/temp/pictures";
    boolean showCamera;

    private ImageConfig(Builder b) {
        activity = b.activity;
        loader = b.loader;
    }

    public static class Builder {
        private final Activity activity;
        private final ImageLoader loader;
        private final ImageConfig c;

        public Builder(Activity activity, ImageLoader loader) {
            this.activity = activity;
            this.loader = loader;
            c = new ImageConfig(this);
        }

        public Builder steepToolBarColor(int color) {
            c.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            c.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            c.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            c.titleTextColor = color;
            return this;
        }

        public Builder mutiSelect() {
            c.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int max) {
            c.maxSize = max;
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            c.pathList = pathList;
            return this;
        }

        public Builder filePath(String filePath) {
            c.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            c.showCamera = true;
            return this;
        }

        public ImageConfig build() {
            return c;
        }
    }
}
