/*
 * Debug page that shows the signed-in user's ids and a block of app, channel and device details,
 * and lets the two ids be copied to the clipboard. Rows are built once in setupItems, so the
 * values reflect the moment the page opened. The info block is also written to the log. The last
 * row repeats the current server address through ApiTestConfig.formatLinkInfo.
 */
package base.sys.test;

import android.os.Bundle;
import android.view.View;

import app.util.ClipboardUtils;
import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;
import base.common.device.DeviceIds;
import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;
import base.sys.test.api.ApiTestConfig;
import base.sys.utils.AdvertisingIdHelper;
import base.sys.utils.ChannelUtils;

import com.lanvalix.constants.ServerAddress;
import com.lanvalix.constants.UrlConstants;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.net.sign.SignRequestInterceptor;

public class TestAppInfoActivity extends BaseTestActivity {
    @Override
    protected void setupItems(Bundle savedInstanceState) {

        // 显示用户的userid
        UserProfileVO userProfile = MeService.getThisUser();
        // The userId row is added only when a profile is available; without one the page starts
        // with the uid row.
        if (!ObjectUtils.isNull(userProfile)) {
            // Captured at setup, so a click copies the id shown in the label.
            final long userId = userProfile.getUserId();
            addItem("用户的userId:" + userId, new ItemAction() {
                @Override
                public void onItemClick(BaseActivity activity, View itemView) {
                    // 点击之后复制到剪切板
                    ClipboardUtils.copyToClipboard(activity, String.valueOf(userId));
                    ToastUtils.showToast("已复制用户的userId到剪切板");
                }
            });
        }

        // 显示用户的uid,点击之后复制到剪切板
        addItem("用户的uid:" + MeService.getMeUid(), new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View itemView) {
                // 点击之后复制到剪切板
                ClipboardUtils.copyToClipboard(activity, String.valueOf(MeService.getMeUid()));
                ToastUtils.showToast("已复制用户的uid到剪切板");
            }
        });

        // 显示app的基本信息
        String testInfo = "App信息" + "\n\n" + "包名:" +
                AppInfoUtils.INSTANCE.getApplicationId() + "\n" +
                "包ID:" + AppInfoUtils.INSTANCE.getPackageId() + "\n" +
                "国家码:" + AppInfoUtils.INSTANCE.getSysCountryCode() + "\n" +
                "版本:" + SignRequestInterceptor.getAppVersionTag() + "\n" +
                "渠道名:" + ChannelUtils.getChannel() + "\n" +
                "渠道号:" + AppInfoUtils.INSTANCE.getChannleNum(this) + "\n" +
                "是否是测试包:" + AppInfoUtils.INSTANCE.isTestVersion() + "\n" +
                "AndroidID:" + DeviceIds.getAndroidId() + "\n" +
                "系统:" + DeviceIds.getUserAgent() + "\n" +
                "LoginCode:" + AppInfoUtils.INSTANCE.getLoginCode() + "\n" +
                "Gaid:" + AdvertisingIdHelper.getGaid();

        // Logged as well as shown, so the details can also be read from the log output.
        AppLogger.d(testInfo);
        // Read-only row: no action is given, so no click listener is attached.
        addItem(testInfo, null);
        addItem("当前测试地址" + "\n\n" + ApiTestConfig.formatLinkInfo(
                UrlConstants.apiTestHttpUrl,
                UrlConstants.apiTestHttpsUrl,
                ServerAddress.serverIp,
                ServerAddress.serverPort), null);
    }

    @Override
    protected String getTitleText() {
        return "App基本信息展示";
    }
}
