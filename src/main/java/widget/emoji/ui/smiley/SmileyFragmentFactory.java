/*
 * newInstance stores a set number in the fragment's arguments. When the view is made, that number
 * picks one of two fixed arrays, which a six-column grid shows through an ArrayAdapter. A tap
 * looks up the same array by position and posts the smiley through EventBusHelper.
 */
package widget.emoji.ui.smiley;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanvalix.eventbus.EventBusHelper;

import widget.emoji.ui.event.EmojiSelectEvent;

/**
 * Pages of Unicode smileys. A tap posts an EmojiSelectEvent with the smiley.
 */
public class SmileyFragmentFactory {

    /**
     * Argument key for the set number, read back in SmileyFragment.
     */
    private static final String KEY_SMILEY_SET = "smileySet";

    /**
     * Set 2 holds food smileys; any other set the faces.
     */
    public static Fragment newInstance(int smileySet) {
        SmileyFragment fragment = new SmileyFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SMILEY_SET, smileySet);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String[] FACES = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21"};
    private static final String[] FOOD = {
            "\uD83E\uDD5E", "\uD83C\uDF4E", "\uD83C\uDF4C", "\uD83C\uDF49", "\uD83C\uDF53", "\uD83C\uDF54",
            "\uD83C\uDF55", "\uD83C\uDF5F", "\uD83C\uDF70", "\uD83C\uDF6A", "\uD83C\uDF69", "\uD83C\uDF6D"};

    public static class SmileyFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A fragment without arguments falls back to set 0, and so to FACES.
            int set = getArguments() != null ? getArguments().getInt(KEY_SMILEY_SET) : 0;
            final String[] smileys = set == 2 ? FOOD : FACES;
            GridView grid = new GridView(inflater.getContext());
            // Six columns: the 18 faces fill three rows and the 12 foods fill two.
            grid.setNumColumns(6);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, smileys) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    // The cast holds because android.R.layout.simple_list_item_1 is a single
                    // TextView; super.getView fills it with the string and reuses convertView when
                    // one is given.
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setGravity(Gravity.CENTER);
                    // The size is 24 in scaled pixels, the unit of the one-argument setTextSize.
                    view.setTextSize(24);
                    return view;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same array the adapter shows, so the posted smiley
                    // is the one that was tapped.
                    EventBusHelper.post(new EmojiSelectEvent(smileys[position]));
                }
            });
            return grid;
        }
    }
}
