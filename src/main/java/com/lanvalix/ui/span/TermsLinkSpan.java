/*
 * Click listener that opens one of two web pages chosen by mode. Mode 1 opens the terms URL from
 * GameDevPref and mode 2 the protocol URL, while any other mode, including the default 0, does
 * nothing.
 */
package com.lanvalix.ui.span;

import android.app.Activity;
import android.view.View;

import app.click.ActivityClickListener;
import base.sys.web.WebLinkOpener;

import com.lanvalix.model.pref.basic.GameDevPref;

/**
 * App默认Activity点击Span跳转处理
 */
public class TermsLinkSpan extends ActivityClickListener {

    private int mode = 0;

    public TermsLinkSpan(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    @Override
    protected void handleClick(View widget, Activity activity) {
        if (mode == 1) {
            WebLinkOpener.openNativeWebLink(activity, GameDevPref.getTermsUrl());
        } else if (mode == 2) {
            WebLinkOpener.openNativeWebLink(activity, GameDevPref.getProtocalUrl());
        }
    }
}
