package com.game.sys;

import java.io.Serializable;

/**
 * The app update offered by the server config: the latest version code (optional update), the
 * version code below which the update is forced, and the release notes. Passed to ApkUpdateActivity
 * as the "apk_info" extra.
 */
public class ApkUpdateInfo implements Serializable {

    private long optionVersionCode;
    private long forceVersionCode;
    private String feature;

    public long getOptionVersionCode() {
        return optionVersionCode;
    }

    public void setOptionVersionCode(long optionVersionCode) {
        this.optionVersionCode = optionVersionCode;
    }

    public long getForceVersionCode() {
        return forceVersionCode;
    }

    public void setForceVersionCode(long forceVersionCode) {
        this.forceVersionCode = forceVersionCode;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
