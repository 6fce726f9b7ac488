/*
 * Builds the shared menu of the app's debug screen on top of BaseTestActivity: four entries that
 * open other test pages, a console-log toggle, then whatever addExtraItems adds. Subclasses supply
 * only addExtraItems. Their items appear after the shared ones because the hook runs last in
 * setupItems.
 */
package base.sys.test;

import android.os.Bundle;
import android.view.View;

import app.account.bridge.AccountServiceLocator;

import base.common.logger.ConsoleLogger;
import base.sys.activity.BaseActivity;

import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;

public abstract class AppTestActivity extends BaseTestActivity {
    /**
     * Reads the logger state on each call, so the text matches whatever the switch is at that
     * moment.
     */
    private String buildLogSwitchTitle() {
        return "日志开关:" + (ConsoleLogger.isConsole() ? "打开" : "关闭");
    }

    @Override
    protected void setupItems(Bundle savedInstanceState) {
        //应用信息
        addItem("App Info", new ItemAction() {
            @Override
            public void onItemClick(final BaseActivity activity, View itemView) {
                ActivityNavigator.startActivity(activity, TestAppInfoActivity.class);
            }
        });

        //Firebase测试页面
        addItem("Firebase测试页面", new ItemAction() {
            @Override
            public void onItemClick(final BaseActivity activity, View itemView) {
                ActivityNavigator.startActivity(activity, TestFirebaseActivity.class);
            }
        });

        //权限测试
        addItem("权限测试页面", new ItemAction() {
            @Override
            public void onItemClick(final BaseActivity activity, View itemView) {
                ActivityNavigator.startActivity(activity, TestPermissionActivity.class);
            }
        });

        //用户状态测试页
        addItem("用户状态测试页", new ItemAction() {
            @Override
            public void onItemClick(final BaseActivity activity, View itemView) {
                ActivityNavigator.startActivity(activity, TestUserStatusActivity.class);
            }
        });

        // 日志开关
        addItem(buildLogSwitchTitle(), new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View itemView) {
                // The toggle flips first, so the toast and the item text rebuilt after it both
                // show the new state; for example, off becomes on and both read the on label.
                ConsoleLogger.setConsole(!ConsoleLogger.isConsole());
                ToastUtils.showToast(buildLogSwitchTitle());
                setItemText(itemView, buildLogSwitchTitle());
            }
        });

        addExtraItems();
    }

    protected abstract void addExtraItems();

    @Override
    protected String getTitleText() {
        // The title is the app name from AccountServiceLocator with a fixed suffix.
        return AccountServiceLocator.getAppName() + "测试页面";
    }
}
