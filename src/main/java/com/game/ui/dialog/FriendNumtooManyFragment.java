/*
 * Shows a dialog whose message is a formatted string resource with the inserted argument drawn in
 * a highlight color, plus a confirm view that closes it. bindViews runs after ButterKnife has
 * bound the two views; it sets the button image and builds the colored message.
 */
package com.game.ui.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import widget.ui.view.utils.TextViewUtils;

public class FriendNumtooManyFragment extends MDSimpleDialogFragment{

    @BindView(R.id.id_confirm_bg)
    ImageView confirmBg;

    @BindView(R.id.id_too_many_friends_tips)
    TextView tooManyFriendzTv;

    public static FriendNumtooManyFragment showDialog3(FragmentManager fragmentManager) {
        FriendNumtooManyFragment dialog = new FriendNumtooManyFragment();
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        ImageViewHelper.setImageResourceSafe(confirmBg, R.drawable.btn_buy);
        // The span range comes from the raw template: start is where %s sits, and end adds the
        // inserted text's length. Example: template "A %s B" gives start 2, and inserting "xyz"
        // gives end 5, which covers xyz in the formatted "A xyz B". This holds only if the
        // template has a literal %s and nothing before it whose length changes when formatted.
        int start = ResUtils.getStringOrEmpty(R.string.string_more_500_friends).indexOf("%s");
        int end = start + ResUtils.getStringOrEmpty(R.string.string_less_than_500).length();
        String btnText = ResUtils.getFormattedString(R.string.string_more_500_friends, ResUtils.getStringOrEmpty(R.string.string_less_than_500));
        Spannable spannable = new SpannableString(btnText);
        spannable.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(tooManyFriendzTv, spannable);
    }

    /**
     * Only the confirm view is bound to this handler, and it dismisses the dialog.
     */
    @OnClick(R.id.id_confirm_view)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:
            case R.id.id_confirm_view:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_nums_too_many;
    }
}
