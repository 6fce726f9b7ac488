/*
 * Bottom sheet that hosts a ShareOptionFragment in a plain FrameLayout. newInstance stores the
 * target list and setListener stores the listener in fields, and onCreateView hands both to the
 * child. Both must therefore be set before the sheet is shown. show adds the sheet, tagged with
 * its class name, only if it is not already added.
 */
package app.share.sheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import base.sys.share.model.ShareTarget;

import com.game.friends.android.R;

public class ShareSheetDialog extends BottomSheetDialogFragment {

    private ShareOptionFragment.ShareOptionListener listener;
    /**
     * Set only by newInstance and not kept in arguments, so a sheet that the system recreates
     * passes a null list to its child.
     */
    private List<ShareTarget> shareOptions;

    public ShareSheetDialog() {
        // Required empty public constructor
    }

    public static ShareSheetDialog newInstance(List<ShareTarget> optionList) {
        ShareSheetDialog fragment = new ShareSheetDialog();
        fragment.shareOptions = optionList;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new BottomSheetDialog(getContext(), getTheme());
        // Full-screen flags hide the status bar while the sheet's window is shown.
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before the view
        // is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Inflate the layout for this fragment
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // The child transaction below places the option fragment into R.id.root, so the container
        // needs this id.
        frameLayout.setId(R.id.root);

        ShareOptionFragment fragment = new ShareOptionFragment();
        fragment.setShareOptions(shareOptions);
        fragment.setListener(listener);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.root, fragment);
        // commit is asynchronous: the child attaches after this container is returned and placed
        // in the dialog.
        fragmentTransaction.commit();

        return frameLayout;
    }

    public void setListener(ShareOptionFragment.ShareOptionListener inListener) {
        this.listener = inListener;
    }

    public void show(FragmentManager manager) {
        // Flushing pending transactions first makes isAdded reflect an earlier show, so two quick
        // calls add the sheet only once.
        manager.executePendingTransactions();
        if (!this.isAdded()) {
            FragmentTransaction ts = manager.beginTransaction();
            ts.add(this, ShareSheetDialog.class.getName());
            // Allowing state loss lets this run after the host has saved its state, at the cost
            // that the sheet may not come back after recreation.
            ts.commitAllowingStateLoss();
        }
    }
}
