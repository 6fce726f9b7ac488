/*
 * Stand-in for the Zego voice SDK's ZegoAvConfig (com.zego.zegoliveroom.constants, not served).
 */
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {

    private final int level;

    public ZegoAvConfig(int level) {
        this.level = level;
    }
}
