/*
 * Shows a four-column grid of share targets, each with an icon and a label, and reports the tapped
 * target's platform to a listener. The owner must call setShareOptions before the view is created,
 * because bindViews hands that list to the adapter once and a later call does not refresh the
 * grid. setListener can come later, since each click reads the listener field at tap time. A tap
 * with no listener does nothing.
 */
package app.share.sheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.sys.share.model.ShareTarget;
import base.sys.share.model.SharePlatform;

import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

import java.util.List;

import com.game.friends.android.R;

/**
 * 分享选项
 */
public class ShareOptionFragment extends Fragment {

    /**
     * Not kept in the fragment's arguments or saved state, so a fragment that the system recreates
     * starts with null here.
     */
    private List<ShareTarget> shareOptions;


    public ShareOptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_share_option, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Four targets per row, so ten targets take three rows with two cells in the last.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        ShareOptionAdapter shareOptionAdapter = new ShareOptionAdapter(getActivity(), shareOptions);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(shareOptionAdapter);
    }

    public void setShareOptions(List<ShareTarget> inShareOptions) {
        this.shareOptions = inShareOptions;
    }

    public interface ShareOptionListener {
        void onPlatformSelected(SharePlatform platform);
    }

    private ShareOptionListener listener;

    public void setListener(ShareOptionListener inListener) {
        this.listener = inListener;
    }

    private class ShareOptionAdapter extends BaseRecyclerAdapter<ShareOptionAdapter.ShareOptionViewHolder, ShareTarget> {

        public ShareOptionAdapter(Context context, List<ShareTarget> dataList) {
            super(context, dataList);
        }

        @Override
        public void onBindViewHolder(ShareOptionViewHolder holder, int position) {
            // The platform is captured as a final local, so each click reports the target bound to
            // this holder at bind time.
            final ShareTarget target = getItem(position);
            final SharePlatform platform = target.platform;
            // The target's kind field is used directly as a drawable resource id, and its label as
            // the text.
            holder.icon.setImageResource(target.kind);
            holder.label.setText(target.label);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onPlatformSelected(platform);
                    }
                }
            });
        }

        @Override
        public ShareOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_option, parent, false);
            return new ShareOptionViewHolder(item);
        }

        class ShareOptionViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;

            public ShareOptionViewHolder(View itemView) {
                super(itemView);
                // Both ids must exist in item_share_option, or findViewById leaves the field null
                // and binding fails.
                icon = (ImageView) itemView.findViewById(R.id.icon);
                label = (TextView) itemView.findViewById(R.id.text);
            }
        }

    }
}
