/*
 * Stand-in for the Zego voice SDK's ZegoPublishStreamQuality (com.zego.zegoliveroom.entity, not served).
 */
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
}
