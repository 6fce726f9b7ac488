/*
 * Holds a single build timestamp as a mutable public static field.
 */
package com.lanvalix.constants;

public class BuildTimeConstants {

    public static long buildTimestamp = 1564121540000L;
}
