/*
 * Stand-in for the Zego voice SDK's AuxData (com.zego.zegoliveroom.entity, not served).
 */
package com.zego.zegoliveroom.entity;

public class AuxData {
}
