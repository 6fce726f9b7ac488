/*
 * Holds five long space totals, one per storage category, all set together by the constructor and
 * printed on one line by toString.
 */
package com.game.model;

public class AppFileCache {
    public long audioSpace;
    public long logSpace;
    public long imgSpace;
    public long gameSpace;
    public long otherSpace;

    /**
     * All five parameters are longs, so passing them in the wrong order still compiles and
     * silently mislabels the categories.
     */
    public AppFileCache(long audioSpace, long logSpace, long imgSpace, long gameSpace, long otherSpace) {
        this.audioSpace = audioSpace;
        this.logSpace = logSpace;
        this.imgSpace = imgSpace;
        this.gameSpace = gameSpace;
        this.otherSpace = otherSpace;
    }

    @Override
    public String toString() {
        return "AppFileCache{" +
                "audioSpace=" + audioSpace +
                ", logSpace=" + logSpace +
                ", imgSpace=" + imgSpace +
                ", gameSpace=" + gameSpace +
                ", otherSpace=" + otherSpace +
                '}';
    }
}
