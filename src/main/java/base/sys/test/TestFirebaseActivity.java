/*
 * Debug page that lists each RemoteConfig default key with its current string value, plus a row
 * that requests a fresh fetch.
 */
package base.sys.test;

import android.os.Bundle;
import android.view.View;

import base.sys.activity.BaseActivity;

import com.game.sys.analytics.RemoteConfig;
import com.game.sys.analytics.RemoteConfigFetcher;
import com.lanvalix.dialog.ToastUtils;

public class TestFirebaseActivity extends BaseTestActivity {

    @Override
    protected String getTitleText() {
        return "FirebaseConfig测试页面";
    }

    @Override
    protected void setupItems(Bundle savedInstanceState) {

        // 强制获取FirebaseConfig的参数
        addItem("强制获取FirebaseConfig的参数", new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View itemView) {
                RemoteConfigFetcher.fetchConfig();
                ToastUtils.showToast("强制获取FirebaseConfig的参数");
                // Closes the page. The rows are read only in setupItems, so reopening the page is
                // what reads the values again.
                TestFirebaseActivity.this.finish();
            }
        });

        // 这里是显示FirebaseConfig的所有的参数
        for (String s : RemoteConfig.defaults.keySet()) {
            addItem(s + "=" + RemoteConfig.getString(s), null);
        }
    }
}
