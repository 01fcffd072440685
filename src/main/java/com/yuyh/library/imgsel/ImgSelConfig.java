package com.yuyh.library.imgsel;

import android.content.Context;

/**
 * Settings of one ImgSelActivity run, made with {@link Builder} and handed over through
 * Constant.config.
 */
public class ImgSelConfig {

    public boolean multiSelect;
    public int aspectX, aspectY, outputX, outputY;
    public boolean needCrop;
    public boolean needCamera;
    public int btnBgColor;
    public int maxNum;
    public ImageLoader loader;

    private ImgSelConfig(Builder builder) {
        this.multiSelect = builder.multiSelect;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
        this.needCrop = builder.needCrop;
        this.needCamera = builder.needCamera;
        this.btnBgColor = builder.btnBgColor;
        this.maxNum = builder.maxNum;
        this.loader = builder.loader;
    }

    public static class Builder {
        private boolean multiSelect = true;
        private int aspectX = 1, aspectY = 1, outputX = 400, outputY = 400;
        private boolean needCrop;
        private boolean needCamera = true;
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

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
