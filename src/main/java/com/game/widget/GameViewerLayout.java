/*
 * Shows the room's viewers in a vertical RecyclerView built in code, and the inner adapter reads
 * from the viewers list. updateViewerData replaces the list contents, while updateHeadframe and
 * updateVipLevel change matching entries in place. Each of these, and setting a new click
 * listener, calls notifyDataSetChanged so every visible row binds again. Binding tags each row
 * with its GameUserInfo and attaches the shared click listener, which reads the user from the
 * tapped row's tag. The name and avatar are set here only when ViewStubUtils.bindUserViews returns
 * true; the head frame is loaded for every row.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.ImageLoader;
import com.game.model.user.GameUserInfo;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.image.widget.MicoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the room's viewers (users not seated): avatar with head frame and name. Each row holds
 * its GameUserInfo under info_tag for the click listener.
 */
public class GameViewerLayout extends FrameLayout {

    /**
     * Copy of the caller's users that the adapter indexes into; it changes only through the update
     * methods, each followed by a notify.
     */
    private final List<GameUserInfo> viewers = new ArrayList<>();
    private final ViewerAdapter adapter = new ViewerAdapter();
    private View.OnClickListener viewerClickListener;

    public GameViewerLayout(Context context) {
        this(context, null);
    }

    public GameViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isHasClickListener() {
        return viewerClickListener != null;
    }

    public void setViewerListClickListener(View.OnClickListener listener) {
        this.viewerClickListener = listener;
        // Rows already bound still hold the old listener, so all rows are bound again to pick up
        // the new one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the list below the toolbar's viewer button (the room hides its stub when a round begins or ends).
     */
    public void showViewers(View anchor) {
        setVisibility(View.VISIBLE);
    }

    public void updateViewerData(List<GameUserInfo> users) {
        // A null list empties the viewers instead of failing.
        viewers.clear();
        if (users != null) {
            viewers.addAll(users);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isContainViewr(long uid) {
        for (GameUserInfo user : viewers) {
            // Linear scan by uid; an empty list gives false.
            if (user.uid == uid) {
                return true;
            }
        }
        return false;
    }

    public void updateHeadframe(long uid, String headframeFid) {
        for (GameUserInfo user : viewers) {
            // Every entry with this uid is updated, not just the first, so duplicates stay
            // consistent.
            if (user.uid == uid) {
                user.headFrameFid = headframeFid;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void updateVipLevel(long uid, int vipLevel) {
        for (GameUserInfo user : viewers) {
            if (user.uid == uid) {
                user.vipLevel = vipLevel;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A user just blocked in the room is shown with the placeholder name and avatar.
     */
    public void updateShieldedStatus(long uid) {
        // No data changes here; the notify makes every visible row bind again, which calls
        // bindUserViews again for each one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the row's image and text views so binding does not have to search the row.
     */
    private static class ViewerHolder extends RecyclerView.ViewHolder {
        final MicoImageView avatarIv;
        final MicoImageView headframeIv;
        final TextView nameTv;

        ViewerHolder(View itemView, MicoImageView avatarIv, MicoImageView headframeIv, TextView nameTv) {
            super(itemView);
            this.avatarIv = avatarIv;
            this.headframeIv = headframeIv;
            this.nameTv = nameTv;
        }
    }

    private class ViewerAdapter extends RecyclerView.Adapter<ViewerHolder> {

        @NonNull
        @Override
        public ViewerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 40 dp in pixels; for example, density 2.0 gives 80 px for both the avatar and the
            // head frame, which sit centred in one frame.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout avatarFrame = new FrameLayout(context);
            MicoImageView avatarIv = new MicoImageView(context);
            MicoImageView headframeIv = new MicoImageView(context);
            avatarFrame.addView(avatarIv, new LayoutParams(size, size, Gravity.CENTER));
            // Added after the avatar, so the head frame draws on top of it.
            avatarFrame.addView(headframeIv, new LayoutParams(size, size, Gravity.CENTER));
            TextView nameTv = new TextView(context);
            row.addView(avatarFrame);
            row.addView(nameTv);
            return new ViewerHolder(row, avatarIv, headframeIv, nameTv);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewerHolder holder, int position) {
            GameUserInfo user = viewers.get(position);
            // One listener serves every row, so it finds the user through this tag.
            holder.itemView.setTag(R.id.info_tag, user);
            holder.itemView.setOnClickListener(viewerClickListener);
            // When this returns false, this bind sets neither the name nor the avatar and leaves
            // them to bindUserViews.
            if (ViewStubUtils.bindUserViews(user.uid, holder.nameTv, holder.avatarIv)) {
                GameAvatarLoader.loadAvatar(user.userAvatar, GameImageSource.MID, holder.avatarIv);
                holder.nameTv.setText(user.userName);
            }
            // Loaded whatever bindUserViews returned, so the head frame always follows
            // headFrameFid.
            ImageLoader.display(user.headFrameFid, GameImageSource.ORIGIN_IMAGE, holder.headframeIv);
        }

        @Override
        public int getItemCount() {
            return viewers.size();
        }
    }
}
