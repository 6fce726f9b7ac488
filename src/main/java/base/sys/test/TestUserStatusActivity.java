/*
 * Debug screen that shows the stored account status and test status and offers three items that
 * overwrite the test status with NORMAL, LIMITED or BANNED. Each change is written to
 * MeExtendPref, announced through MicoSocketManager as USER_STATUS_CHANGED and confirmed by a
 * toast, and then the first item's text is rebuilt.
 */
package base.sys.test;

import android.os.Bundle;
import android.view.View;

import base.sys.activity.BaseActivity;

import app.util.ObjectUtils;

import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.user.UserStatus;

public class TestUserStatusActivity extends BaseTestActivity {

    /**
     * Row made by the first addItem call, kept so that changeStatus can rewrite its text after
     * each change.
     */
    private View statusView;

    /**
     * Reads both values from MeExtendPref on every call, so the text shows what is stored rather
     * than a cached copy.
     */
    private String buildStatusText(){
        return "当前账号状态:" + UserStatus.valueOf(MeExtendPref.getStatus()).name() +
                ",测试状态:" + UserStatus.valueOf(MeExtendPref.getUserTestStatus());
    }

    @Override
    protected void setupItems(Bundle savedInstanceState) {
        statusView = addItem(buildStatusText(),null);
        addItem("修改为默认状态", new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View view) {
                changeStatus(UserStatus.NORMAL);
            }
        });
        addItem("修改为半封禁状态", new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View view) {
                changeStatus(UserStatus.LIMITED);
            }
        });
        addItem("修改为全封禁状态", new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View view) {
                changeStatus(UserStatus.BANNED);
            }
        });
    }

    private void changeStatus(UserStatus status){
        // Only the test status is written here; the value that getStatus returns, shown first in
        // the text, is left as it is.
        MeExtendPref.setUserTestStatus(status.value());
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_STATUS_CHANGED);

        ToastUtils.showToast("修改成功");

        // statusView is null until setupItems has run, and in that case the text refresh is
        // skipped.
        if (ObjectUtils.isNotNull(statusView)) {
            setItemText(statusView, buildStatusText());
        }
    }

    @Override
    protected String getTitleText() {
        return "用户状态更改";
    }
}
