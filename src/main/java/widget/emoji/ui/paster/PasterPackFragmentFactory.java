/*
 * newInstance stores the pack id in the arguments of a new PasterPackFragment, whose view is a
 * sticker grid made in code.
 */
package widget.emoji.ui.paster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import widget.emoji.ui.StickerNewGridView;

/**
 * Page of a downloaded sticker pack, shown in a sticker grid.
 */
public class PasterPackFragmentFactory {

    /**
     * Package-private so that PasterLoaderFragment writes the pack id under the same key.
     */
    static final String KEY_PACK_ID = "pasterPackId";

    public static Fragment newInstance(String pasterPackId) {
        // Returned as a plain Fragment, so callers see only the base type.
        PasterPackFragment fragment = new PasterPackFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PACK_ID, pasterPackId);
        fragment.setArguments(args);
        return fragment;
    }

    public static class PasterPackFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            StickerNewGridView grid = new StickerNewGridView(inflater.getContext());
            // Lays the stickers out four to a row.
            grid.setNumColumns(4);
            return grid;
        }
    }
}
