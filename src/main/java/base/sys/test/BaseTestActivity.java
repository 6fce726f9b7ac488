/*
 * Base for the debug pages: onCreate sets up the toolbar and a vertical container, then calls
 * setupItems, where subclasses call addItem once per row. Each row is a text item whose click is
 * routed through ActionClickListener to an ItemAction together with the live activity. setItemText
 * lets a subclass change a row's text later, using the view that addItem returned.
 */
package base.sys.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.sys.activity.BaseActivity;

import com.game.sys.statusbar.StatusBarHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;

import java.lang.ref.WeakReference;

import com.game.friends.android.R;

import widget.ui.view.utils.TextViewUtils;

public abstract class BaseTestActivity extends BaseActivity {
    /**
     * the activity's toolbar
     */
    protected Toolbar toolbar;
    // 存放item的容器，这里使用的是线性布局
    private LinearLayout containerLayout;

    /**
     * Test pages do no sign-in handling.
     */
    @Override
    protected void signInWithUid(long uid) {
    }

    /**
     * Callback for a row click; it receives the activity and the clicked row view.
     */
    public interface ItemAction {
        void onItemClick(BaseActivity activity, View itemView);
    }

    /**
     * 添加一个item
     *
     * @param itemAction item的点击事件
     * @param itemTitle  item的标题
     */
    protected View addItem(String itemTitle, ItemAction itemAction) {
        // 加载view
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_test_layout, null);
        // The row was inflated without a parent, so its root layout attributes are not applied; it
        // joins the container only through the addView call below.
        TextViewUtils.setText((TextView) itemView.findViewById(R.id.id_item_test_tv), itemTitle);
        // A null action leaves the row with no click listener, which is how read-only info rows
        // are made.
        if (ObjectUtils.isNotNull(itemAction)) {
            itemView.setOnClickListener(new ActionClickListener(this, itemAction));
        }
        // 加入到容器中
        containerLayout.addView(itemView);
        // Returned so callers can change the row later through setItemText.
        return itemView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar and container lookups below.
        setContentView(R.layout.activity_test_layout);
        toolbar = (Toolbar) findView(R.id.id_toolbar);
        String title = getTitleText();
        // A blank title leaves the toolbar's own title in place.
        if (!ObjectUtils.isBlank(title)) {
            toolbar.setTitle(title);
        }

        ActivityUiUtils.setBackNavigation(toolbar, this);
        StatusBarHelper.setStatusBarColor(this,ResUtils.getColor2(R.color.white));

        // The container is found before setupItems runs, because addItem adds rows to it and would
        // fail if called earlier.
        containerLayout = (LinearLayout) this.findViewById(R.id.id_test_lv);
        setupItems(savedInstanceState);
    }

    protected void setItemText(View itemView, String msgText) {
        TextViewUtils.setText((TextView) itemView.findViewById(R.id.id_item_test_tv), msgText);
    }

    /**
     * 点击事件，封装一层，然后配合接口式的回调
     */
    private class ActionClickListener implements View.OnClickListener {

        /**
         * Held weakly so a pending listener does not keep a finished activity reachable through
         * this reference; once it has been cleared, clicks do nothing.
         */
        private WeakReference<BaseActivity> activityRef;
        private ItemAction action;

        public ActionClickListener(BaseActivity activity, ItemAction action) {
            this.activityRef = new WeakReference<>(activity);
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            BaseActivity activity = activityRef.get();
            if (ObjectUtils.isNotNull(activity) && ObjectUtils.isNotNull(action)) {
                action.onItemClick(activity, view);
            }
        }
    }

    // 设置item,由子类实现
    protected abstract void setupItems(Bundle savedInstanceState);

    // 设置toolbar的标题
    protected abstract String getTitleText();
}
