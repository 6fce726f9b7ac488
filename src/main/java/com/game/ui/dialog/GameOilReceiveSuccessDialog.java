/*
 * Dialog fragment shown after free oil is received. It displays the amount just received and the
 * new total, or a max label once the total has reached the limit. newInstance supplies all three
 * numbers and shows the dialog at once. Closing through either listed view first posts an
 * OilChangeEvent carrying the total and the received amount, then dismisses; this class posts the
 * event on no other path.
 */
package com.game.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.goods.OilTypeEnum;
import com.lanvalix.md.base.event.OilChangeEvent;
import com.lanvalix.md.base.ui.MDBaseDialog;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import widget.ui.view.utils.TextViewUtils;

public class GameOilReceiveSuccessDialog extends MDSimpleDialogFragment {
    @BindView(R.id.id_game_oil_num_tv)
    public TextView OilTotalCountTv;
    @BindView(R.id.id_oil_count_num)
    TextView oilCountTv;
    /**
     * Amount just received, shown with an x prefix.
     */
    private int oilCount;
    /**
     * Total after receiving; bindViews compares it with oilLimit to choose between the number and
     * the max label.
     */
    private int totalOil;
    /**
     * Held as a long while totalOil is an int, so the comparison in bindViews widens totalOil to
     * long.
     */
    private long oilLimit;

    public static GameOilReceiveSuccessDialog newInstance(FragmentManager fragmentManager, int oilCount, int totalOil, long oilLimit) {
        GameOilReceiveSuccessDialog fmGameFragment = new GameOilReceiveSuccessDialog();
        fmGameFragment.oilCount = oilCount;
        fmGameFragment.totalOil = totalOil;
        fmGameFragment.oilLimit = oilLimit;
        fmGameFragment.showDialog(fragmentManager);
        return fmGameFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_oil_receive_success_dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MDBaseDialog(getContext()) {
            @Override
            protected void applyWindowParams() {
                Window window = getWindow();
                if (ObjectUtils.isNotNull(window)) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.dimAmount = 0.8F;
                    window.setAttributes(params);
                }
            }
        };
    }

    @OnClick({2131296949, 2131297629})
    public void onViewClick() {
        // Posted before dismissing so listeners learn of the new total; the enum value marks the
        // event as a free oil receipt.
        OilChangeEvent.post(totalOil, oilCount, OilTypeEnum.RECEIVE_FREE_OIL_SUCCESS);
        dismiss();
    }

    @Override
    public void bindViews(View view) {

        // For example, an oilCount of 3 shows "x3".
        TextViewUtils.setText(oilCountTv, "x" + oilCount);
        // The test is strict: with a limit of 100, a total of 99 shows "99", while a total of 100,
        // or any total above it, shows the max string.
        if (oilLimit > totalOil) {
            TextViewUtils.setText(OilTotalCountTv, String.valueOf(totalOil));
        } else {
            TextViewUtils.setText(OilTotalCountTv, ResUtils.getStringOrEmpty(R.string.string_max));
        }
    }

}
