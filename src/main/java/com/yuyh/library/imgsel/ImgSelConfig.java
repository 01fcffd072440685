/*
 * Collects the picker's settings in a Builder that starts from defaults (multiple selection on, at
 * most 9 images, a fixed button colour) and copies them into an ImgSelConfig when build is called.
 * Because build copies the values once, later setter calls on the same Builder do not change a
 * config that has already been built.
 */
package com.yuyh.library.imgsel;

import android.content.Context;

/**
 * Settings of one ImgSelActivity run, made with {@link Builder} and handed over through
 * Constant.config.
 */
public class ImgSelConfig {

    public boolean multiSelect;
    public int btnBgColor;
    public int maxNum;
    public ImageLoader loader;

    /**
     * Copies each Builder field as it stands; the loader is whatever the Builder constructor
     * received.
     */
    private ImgSelConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.btnBgColor = builder.btnBgColor;
        this.maxNum = builder.maxNum;
        this.loader = builder.loader;
    }

    public static class Builder {
        private boolean multiSelect = true;
        /**
         * Packed ARGB; the leading FF byte makes the colour fully opaque.
         */
        private int btnBgColor = 0xFF39CC7E;
        private int maxNum = 9;
        private ImageLoader loader;

        public Builder(Context context, ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        // The picker neither crops nor shows a camera tile, so these three settings are not kept.
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        /**
         * No range check is made here or in build, so any int reaches the config unchanged.
         */
        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
