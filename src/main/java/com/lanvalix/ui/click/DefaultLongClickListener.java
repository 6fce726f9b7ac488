/*
 * Any long click throws AbstractMethodError, which the base class catches and logs before
 * returning false.
 */
package com.lanvalix.ui.click;

import android.view.View;

import base.sys.activity.BaseActivity;

public class DefaultLongClickListener extends BaseActivityLongClickListener {
    public DefaultLongClickListener(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected boolean onViewLongClick(View v, BaseActivity activity) {
        throw new AbstractMethodError();
    }
}
