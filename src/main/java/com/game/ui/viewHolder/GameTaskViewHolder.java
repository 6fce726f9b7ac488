package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.task.GameTask;
import com.lanvalix.md.base.ui.BaseViewHolder;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One task: progress, reward exp and the claim button. The button carries the task under
 * info_tag; it is enabled only for a finished, unclaimed task whose claim is not in flight
 * (isChecked).
 */
public class GameTaskViewHolder extends BaseViewHolder {
    @BindView(R.id.id_task_progress_tv)
    TextView taskProgressTv;
    @BindView(R.id.id_task_exp_tv)
    TextView taskExpTv;
    @BindView(R.id.id_task_receive_tv)
    TextView taskReceiveTv;

    public GameTaskViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        ViewUtil.setOnClickListener(taskReceiveTv, listener);
    }

    public void bind(GameTask task, boolean isChecked) {
        ViewUtil.setTag(taskReceiveTv, task, R.id.info_tag);
        if (ObjectUtils.isNull(task)) {
            return;
        }
        TextViewUtils.setText(taskProgressTv, task.progress + "/" + task.complete);
        TextViewUtils.setText(taskExpTv, "+" + task.exp);
        if (task.isAwarded) {
            TextViewUtils.setText(taskReceiveTv, R.string.string_task_received);
        } else {
            TextViewUtils.setText(taskReceiveTv, R.string.string_get);
        }
        ViewUtil.setEnabled(taskReceiveTv, task.isComplete() && !task.isAwarded && !isChecked);
    }
}
