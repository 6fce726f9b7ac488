/*
 * Callback reporting which list position was picked, along with the request code and extra.
 */
package com.game.ui.dialog.callback;

public interface ItemSelectedListener {

    void onItemSelected(int requestCode,int position, Object extra);
}
