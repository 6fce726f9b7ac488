package com.lanvalix.common.image;

/**
 * Kind of media the picker selects.
 */
public enum ImageSelectFileType {
    TYPE_IMAGE,
    TYPE_VIDEO
}
