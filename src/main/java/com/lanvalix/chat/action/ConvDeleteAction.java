/*
 * Long-press handler for conversation rows. It reads the MDConvInfo stored in the view's
 * id_tag_convinfo tag and accepts only three conversation view types. For those it shows a
 * one-option GameOptTranslationDialog anchored at the pressed view's screen position. Picking the
 * option posts a GAME_DELETE_CONV_ITEM game event carrying the conversation id.
 */
package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import app.util.ObjectUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.ui.dialog.GameOptTranslationDialog;
import com.game.ui.dialog.callback.ItemSelectedListener;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.data.model.MDConvViewType;
import com.lanvalix.ui.click.BaseActivityLongClickListener;

public class ConvDeleteAction extends BaseActivityLongClickListener {

    public ConvDeleteAction(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected boolean onViewLongClick(View view, BaseActivity activity) {
        final MDConvInfo convInfo = (MDConvInfo) view.getTag(R.id.id_tag_convinfo);
        // A view without this tag, or one whose view type is not among the three checked below,
        // returns false and no dialog is shown.
        if(ObjectUtils.isNull(convInfo)){
            return false;
        }

        MDConvViewType MDConvViewType =  convInfo.getConvViewType();
        if(MDConvViewType.CONV_VIEW_TYPE_CONV != MDConvViewType &&
                MDConvViewType.CONV_VIEW_TYPE_STRANGER != MDConvViewType &&
                MDConvViewType.CONV_VIEW_TYPE_STRANGER_COLLECTION != MDConvViewType){
            return false;
        }

        // Copied into a final local so the callback posts the id seen at long-press time, even if
        // the view's tag changes before an option is picked.
        final long convId = convInfo.getConvId();

        int[] location = new int[2];
        // Fills location with the view's x and y on screen; the dialog uses it as its anchor.
        view.getLocationOnScreen(location);

        GameOptTranslationDialog dialog = GameOptTranslationDialog.newInstance();
        dialog.setAnchorLocation(location);
        dialog.setGroupPosition(10009);
        dialog.setScreenWidth(view.getHeight(), view.getWidth());
        dialog.addOption(ResUtils.getStringOrEmpty(R.string.string_delete));
        dialog.showWithListener(activity.getSupportFragmentManager(), new ItemSelectedListener() {
            @Override
            public void onItemSelected(int group, int item, Object args) {
                GameEvent.postGameEvent(GameEventType.GAME_DELETE_CONV_ITEM, convId);
            }
        });
        return true;
    }
}
