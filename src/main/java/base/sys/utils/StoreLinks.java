/*
 * Two store link prefixes, one for the web and one for the market scheme, to which a package id is
 * appended.
 */
package base.sys.utils;

public class StoreLinks {

    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static String marketUrl = "market://details?id=";

}
