/*
 * Holds picker settings that can't be changed once built. The nested Builder copies its fields
 * into the private constructor on build. Builder defaults turn every feature off, set maxCount to
 * 0 and set the file type to TYPE_IMAGE. The Builder only has setters for camera, filter, GIF and
 * maxCount, so cropEnabled and fileType always keep their defaults.
 */
package com.lanvalix.md.image.select.utils;

import com.lanvalix.common.image.ImageSelectFileType;

/**
 * ---------------------------------------------------
 *
 * 图片选择器的配置
 *
 * ---------------------------------------------------
 */
public class ImageSelectConfig {

    private boolean cameraEnabled;
    private boolean filterEnabled;
    private boolean cropEnabled;
    private boolean gifEnabled;
    private int maxCount;
    private ImageSelectFileType fileType;


    /**
     * Fields are copied by value, so Builder calls made after build do not change this config.
     */
    private ImageSelectConfig(Builder builder) {
        this.cameraEnabled = builder.cameraEnabled;
        this.filterEnabled = builder.filterEnabled;
        this.cropEnabled = builder.cropEnabled;
        this.gifEnabled = builder.gifEnabled;
        this.maxCount = builder.maxCount;
        this.fileType = builder.fileType;
    }

    public ImageSelectFileType getFileType() {
        return fileType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public boolean isGifEnabled() {
        return gifEnabled;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public static class Builder {
        private boolean cameraEnabled;
        private boolean filterEnabled;
        private boolean cropEnabled;
        private boolean gifEnabled;
        private int maxCount;
        private ImageSelectFileType fileType;

        public Builder() {
            cameraEnabled = false;
            filterEnabled = false;
            cropEnabled = false;
            gifEnabled = false;
            maxCount = 0;
            fileType = ImageSelectFileType.TYPE_IMAGE;
        }

        /**
         * No range check: 0, negative or any other int is stored as given.
         */
        public Builder setMaxCount(int count) {
            this.maxCount = count;
            return this;
        }

        public Builder enableFilter() {
            filterEnabled = true;
            return this;
        }

        public Builder enableCamera() {
            cameraEnabled = true;
            return this;
        }

        public Builder enableGif() {
            gifEnabled = true;
            return this;
        }

        /**
         * A Builder can be built many times; each call gives a new config holding the Builder's
         * current values.
         */
        public ImageSelectConfig build() {
            return new ImageSelectConfig(this);
        }
    }
}
