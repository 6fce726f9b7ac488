/*
 * newInstance puts the pack id into the fragment's arguments, and onCreateView builds the page in
 * code rather than from a layout.
 */
package widget.emoji.ui.paster;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Page of a sticker pack that is still being fetched: a progress spinner.
 */
public class PasterLoaderFragment extends Fragment {

    public static PasterLoaderFragment newInstance(String pasterPackId) {
        PasterLoaderFragment fragment = new PasterLoaderFragment();
        Bundle args = new Bundle();
        // Uses the key of PasterPackFragmentFactory, so both page kinds carry the pack id the same
        // way.
        args.putString(PasterPackFragmentFactory.KEY_PACK_ID, pasterPackId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The spinner keeps its own size and sits in the middle of the frame through the layout
        // params' gravity.
        root.addView(new ProgressBar(inflater.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
