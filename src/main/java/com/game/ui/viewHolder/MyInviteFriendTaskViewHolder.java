/*
 * Binds one ActivityTaskBean to a task row. The tag is written first, before the null check. A
 * non-null task then gets the click listener, icon, title, progress text, claim label and claim
 * button state; a null task gets none of these, so those views keep whatever they last showed.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.activity.ActivityTaskBean;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One task of an invited friend: icon, title, progress and the claim button. The row carries the
 * task under info_tag; a finished task (status set) is the one that can be claimed.
 */
public class MyInviteFriendTaskViewHolder extends BaseViewHolder {
    @BindView(R.id.id_task_icon_img)
    MicoImageView taskIconImg;
    @BindView(R.id.id_task_title_tv)
    TextView taskTitleTv;
    @BindView(R.id.id_task_progress_tv)
    TextView taskProgressTv;
    @BindView(R.id.id_task_receive_tv)
    TextView taskReceiveTv;

    public MyInviteFriendTaskViewHolder(View itemView) {
        super(itemView);
    }

    public void bindTask(ActivityTaskBean task, RecyclerClickListener listener) {
        // Written on every bind, before the null check, so a click handler reading info_tag gets
        // this task rather than one from an earlier bind.
        ViewUtil.setTag(itemView, task, R.id.info_tag);
        if (ObjectUtils.isNotNull(task)) {
            ViewUtil.setOnClickListener(itemView, listener);
            ImageLoader.displayImage(task.icon, GameImageSource.ORIGIN_IMAGE, taskIconImg);
            TextViewUtils.setText(taskTitleTv, task.title);
            // Progress reads done over total: taskCount 3 and totalTaskCount 5 give "3/5".
            TextViewUtils.setText(taskProgressTv, task.taskCount + "/" + task.totalTaskCount);
            TextViewUtils.setText(taskReceiveTv, R.string.string_get);
            // The claim button is enabled only while status is true.
            ViewUtil.setEnabled(taskReceiveTv, task.status);
        }
    }
}
