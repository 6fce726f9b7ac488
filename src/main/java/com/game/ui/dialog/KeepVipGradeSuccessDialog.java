/*
 * Shows a small, non-full-screen notice that the VIP grade was kept, with the image for that
 * grade, and closes on any tap of the root or the confirm button. show puts the grade both on the
 * instance and in the arguments, and bindViews reads it back from the arguments with the field as
 * the default.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.util.QuarterVipHelper;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDConfigurableDialogFragment;

public class KeepVipGradeSuccessDialog extends MDConfigurableDialogFragment {
    @BindView(R.id.id_vip_img)
    ImageView vipImg;

    private static final String KEY_VIP_GRADE = "vipGrade";

    private int vipGrade;

    public static KeepVipGradeSuccessDialog show(FragmentManager fragmentManager, int vipGrade) {
        KeepVipGradeSuccessDialog dialog = new KeepVipGradeSuccessDialog();
        dialog.vipGrade = vipGrade;
        dialog.setFullScreen(false);
        // A new dialog has no arguments yet, so a fresh Bundle is usually created here.
        Bundle args = dialog.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt(KEY_VIP_GRADE, vipGrade);
        dialog.setArguments(args);
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @OnClick({R.id.id_root_layout, R.id.id_confirm_view})
    public void onViewClickListener(View view) {
        int viewId = view.getId();
        if (viewId == R.id.id_root_layout || viewId == R.id.id_confirm_view) {
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_keep_vip_grade_success;
    }

    @Override
    public void bindViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            // The field is the fallback when the key is absent.
            vipGrade = args.getInt(KEY_VIP_GRADE, vipGrade);
        }
        ImageViewHelper.setImageResourceSafe(vipImg, QuarterVipHelper.getVipGradeImageRes(vipGrade));
    }
}
