/*
 * Debug page with one row per PermissionSource constant, in declaration order. Each row shows the
 * source, its manifest permissions and its content text. A click requests that permission through
 * PermissionHelper and shows the callback's flags in a toast.
 */
package base.sys.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import base.sys.activity.BaseActivity;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionManifest;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;

import com.lanvalix.dialog.ToastUtils;

public class TestPermissionActivity extends BaseTestActivity {

    @Override
    protected void setupItems(Bundle savedInstanceState) {
        PermissionSource[] arr = PermissionSource.values();
        for (PermissionSource e : arr) {
            testPermission(e);
        }
    }

    @Override
    protected String getTitleText() {
        return "权限测试";
    }

    /**
     * The parameter is final so the click handler can capture it.
     */
    private void testPermission(final PermissionSource permissionSource) {
        addItem("权限测试:" + permissionSource
                        + "\nManefest:" + permissionSource.permissionManifest.permissions
                        + "\nContent:" + PermissionManifest.getContent(permissionSource.permissionManifest)
                , new ItemAction() {
                    @Override
                    public void onItemClick(final BaseActivity activity, View itemView) {
                        // The callback is built with the activity passed to the click, which is
                        // the one held by the row's listener.
                        PermissionHelper.requestPermission(activity, permissionSource, new PermissionCallback(activity) {
                            @Override
                            public void onPermissionResult(Activity activity, boolean requestPermission, boolean isShowGaint, PermissionSource permissionSource) {
                                // Reports the source handed to the callback, which shadows the
                                // captured one.
                                logPermissionResult(requestPermission, isShowGaint, permissionSource);
                            }
                        });
                    }
                });
    }

    /**
     * Only shows a toast; nothing is stored.
     */
    private void logPermissionResult(boolean requestPermission, boolean isShowGaint, PermissionSource permissionSource) {
        ToastUtils.showToast("requestPermission:" + requestPermission + ",isShowGaint:" + isShowGaint + ",permSource:" + permissionSource);
    }

}
