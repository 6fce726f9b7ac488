/*
 * Holds the web home and ad service base URLs as mutable statics, and inherits the static members
 * of MicoApiPref.
 */
package com.lanvalix.constants;

import com.lanvalix.model.pref.basic.MicoApiPref;

public class WebConstants extends MicoApiPref {

    public static String webHomeUrl = "https://www.appserver.example/";

    public static String googleAdUrl = "https://www.googleadservices.com";
}
