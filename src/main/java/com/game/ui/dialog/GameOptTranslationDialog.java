/*
 * Popup dialog placed relative to an anchor point that reports a tap on its option to an
 * ItemSelectedListener, together with the group position it was given. Callers create it with
 * newInstance, configure it with the chained setters, then call showWithListener. Every setter
 * must run before the view is created, because onCreateView positions the popup from their values
 * straight away. The listener is cleared on dismiss, cancel and view destruction, so no selection
 * is reported after the popup closes. The window is full width at the top with no dim, and the
 * popup's own margins decide where it appears.
 */
package com.game.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.dialog.callback.ItemSelectedListener;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDLayoutDialogFragment;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * 游戏翻译选择弹窗
 */
public class GameOptTranslationDialog extends MDLayoutDialogFragment {
    @BindView(R.id.id_root_layout)
    public View rootLayout;

    @BindView(R.id.id_dialog_opt_layout)
    public LinearLayout dialogOptLayout;

    @BindView(R.id.id_dialog_opt_root_layout)
    public View dialogOptRootLayout;

    /**
     * Base for the horizontal offset computed in layoutPopup.
     */
    private int screenWidth;

    private ItemSelectedListener listener;

    private RecyclerClickListener itemClickListener;

    /**
     * layoutPopup fills a single text view, using only the first entry.
     */
    private List<String> options = new ArrayList<>();
    /**
     * Holds x at index 0 and y at index 1. It must be set before the view is created, since
     * layoutPopup reads both indices without a null check.
     */
    private int[] anchorLocation;
    /**
     * Returned as the first argument of onItemSelected, so the caller knows which group the popup
     * was opened for.
     */
    private int groupPosition;

    public static GameOptTranslationDialog newInstance() {
        return new GameOptTranslationDialog();
    }


    @Override
    public void dismiss() {
        // Cleared before dismissing so that no selection callback can fire afterward.
        listener = null;
        super.dismiss();
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        listener = null;
        super.onCancel(dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_dialog_trans_layout, container, false);
        ButterKnife.bind(this, view);
        // Must run after binding, because it uses the bound layouts and reads anchorLocation,
        // options and screenWidth.
        layoutPopup();
        return view;
    }

    @Override
    public void onDestroyView() {
        listener = null;
        super.onDestroyView();
    }

    private void layoutPopup() {
        itemClickListener = new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                // The tag holds the option index set in layoutPopup, which is 0 for the one bound
                // text view.
                int position = (int) ViewUtil.getTag(view, R.id.info_tag);

                if (ObjectUtils.isNotNull(listener)) {
                    listener.onItemSelected(groupPosition, position, null);
                }
                // Dismisses whether or not a listener was set.
                GameOptTranslationDialog.this.dismiss();
            }
        };


        if (ObjectUtils.isNotEmptyCollection(options)) {
            // If there are no options, this text view keeps the layout's text and gets no click
            // listener.
            TextView textView = dialogOptLayout.findViewById(R.id.id_opt_item_tv);

            TextViewUtils.setText(textView, options.get(0));

            ViewUtil.setTag(textView, 0, R.id.info_tag);
            ViewUtil.setOnClickListener(textView, itemClickListener);
        }


        FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) dialogOptRootLayout.getLayoutParams();
        if (ObjectUtils.isNull(dialogParams)) {
            dialogParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The popup is placed 36dp below the anchor's y. If that position plus 56dp would pass the
        // screen bottom, it flips to 48dp above the anchor: at density 1 with a screen height of
        // 2000px and an anchor y of 1920, 1956 + 56 > 2000, so topMargin becomes 1872.
        dialogParams.topMargin = anchorLocation[1] + ResUtils.dpToPx(36.0F);
        if (dialogParams.topMargin + ResUtils.dpToPx(56.0F) > ResUtils.getScreenHeight()) {
            dialogParams.topMargin = anchorLocation[1] - ResUtils.dpToPx(48.0F);
        }


        // The default horizontal offset is a fraction of the screen width: 0.62 in right-to-left
        // layouts and 0.48 otherwise.
        float leftMargin;
        if (ActivityUiUtils.isRtl(getContext())) {
            leftMargin = screenWidth * 0.62F;
        } else {
            leftMargin = screenWidth * 0.48F;
        }
        // The popup's measured width plus 8dp, compared below against the remaining share of the
        // screen.
        int computeWidth = ViewUtil.getMeasuredWidth(dialogOptRootLayout) + ResUtils.dpToPx(8.0F);
        // Pull the popup back inside the screen when it would overflow
        if (ActivityUiUtils.isRtl(getContext())) {
            // The check uses the other fraction. For example, left to right on a 1000px screen the
            // offset starts at 480 and the check is 620 < computeWidth, so a 700px popup moves
            // leftMargin to 300.
            if ((screenWidth * 0.48F) < computeWidth) {
                leftMargin = screenWidth - computeWidth;
            }
        } else {
            if ((screenWidth * 0.62F) < computeWidth) {
                leftMargin = screenWidth - computeWidth;
            }
        }

        if (ActivityUiUtils.isRtl(getContext())) {
            // The margin is anchor x plus the offset; in right-to-left layouts it is applied as
            // the right margin instead of the left.
            dialogParams.rightMargin = (int) (anchorLocation[0] + leftMargin);
        } else {
            dialogParams.leftMargin = (int) (anchorLocation[0] + leftMargin);
        }
        dialogOptRootLayout.setLayoutParams(dialogParams);
    }


    /**
     * Taps on the backdrop or the popup containers dismiss without reporting a selection; the
     * option text view has its own listener.
     */
    @OnClick({R.id.id_root_layout, R.id.id_dialog_opt_root_layout, R.id.id_dialog_opt_layout})
    public void onSelectGame(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:
            case R.id.id_dialog_opt_layout:
            case R.id.id_dialog_opt_root_layout:
                dismiss();
                break;
        }
    }


    @Override
    protected void applyLayoutParams(WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        // No dim, so the screen behind stays fully visible.
        params.dimAmount = 0.0F;
    }

    /**
     * Shows nothing and returns null when fm is null. Otherwise it stores the listener before
     * showing, so the listener is in place when the view is built.
     */
    public GameOptTranslationDialog showWithListener(FragmentManager fm, ItemSelectedListener listener) {
        if (ObjectUtils.isNull(fm)) {
            return null;
        }
        this.listener = listener;
        // Calls the superclass show, because this class's own show overloads do nothing.
        super.show(fm, "UserFilterFragment");
        return this;
    }

    @Override
    public void show(FragmentManager fragment, String tag) {

    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return 0;
    }

    public GameOptTranslationDialog setAnchorLocation(int[] anchorLocation) {
        this.anchorLocation = anchorLocation;
        return this;
    }

    public GameOptTranslationDialog setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
        return this;
    }

    /**
     * Must be called before showing, because the popup's horizontal offset is a fraction of this
     * width.
     */
    public GameOptTranslationDialog setScreenWidth(int screenHeight, int screenWidth) {
        this.screenWidth = screenWidth;
        return this;
    }

    /**
     * Options are appended in call order, and index 0 is the one displayed.
     */
    public GameOptTranslationDialog addOption(String option) {
        options.add(option);
        return this;
    }
}
