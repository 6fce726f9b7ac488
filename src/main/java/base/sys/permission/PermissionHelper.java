/*
 * Each check compares every entry of the source's manifest list against the context with
 * ContextCompat, and only the missing ones are requested. requestPermission answers at once in
 * every case it can decide alone; otherwise it hands the source, callback and missing names to a
 * RequestFragment committed to the activity. The fragment asks in onCreate, matches the answer
 * against REQUEST_CODE, removes itself, then reports granted and askNoMore to the callback.
 */
package base.sys.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;
import base.sys.permission.utils.PermissionCallback;

/**
 * Checks and requests the runtime permissions of a PermissionSource. A request from a
 * FragmentActivity runs through a headless fragment that hands the system's answer to the
 * callback; when everything is already granted the callback runs at once.
 */
public class PermissionHelper {
    private static final String FRAGMENT_TAG = "base.sys.permission.PermissionHelper";
    /**
     * Lets the fragment ignore permission answers that belong to other requests.
     */
    private static final int REQUEST_CODE = 0x7e1;

    public static boolean hasPermission(PermissionSource source) {
        return isGranted(source);
    }

    public static boolean isGranted(PermissionSource source) {
        Context context = AppInfoUtils.getAppContext();
        if (context == null || source == null) {
            return false;
        }
        // A source whose manifest lists no permissions counts as granted.
        return missingPermissions(context, source).isEmpty();
    }

    public static void requestPermission(Activity activity, PermissionSource source, PermissionCallback callback) {
        if (activity == null || source == null || callback == null) {
            return;
        }
        List<String> missing = missingPermissions(activity, source);
        // Below Android 6.0 permissions are settled at install time, so the callback gets the
        // current state without a request being made.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionResult(activity, missing.isEmpty(), false, source);
            return;
        }
        // The headless fragment needs a FragmentActivity; a finishing activity or any other
        // activity type is reported as denied.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            callback.onPermissionResult(activity, false, false, source);
            return;
        }
        try {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.source = source;
            fragment.callback = callback;
            fragment.permissions = missing.toArray(new String[0]);
            // Committed at once, even after the state is saved, so that the fragment's onCreate
            // sends the request.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        } catch (Throwable e) {
            AppLogger.e(e);
            // A failed commit is reported as a denial, so the caller always hears back.
            callback.onPermissionResult(activity, false, false, source);
        }
    }

    private static List<String> missingPermissions(Context context, PermissionSource source) {
        List<String> missing = new ArrayList<>();
        for (String permission : source.permissionManifest.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /**
     * Asks once when attached and removes itself after the answer.
     */
    public static class RequestFragment extends Fragment {
        private PermissionSource source;
        private PermissionCallback callback;
        private String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are set only by requestPermission and are not saved, so a fragment the
            // system recreates arrives with null permissions.
            if (permissions == null) {
                // recreated by the system without a pending request
                removeSelf();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            boolean askNoMore = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // For results [GRANTED, DENIED] where the denied one shows no rationale,
                    // granted ends false and askNoMore true, meaning asking again would show no
                    // dialog.
                    if (!shouldShowRequestPermissionRationale(names[i])) {
                        askNoMore = true;
                    }
                }
            }
            // The activity is read from the callback before the fragment is removed; with no
            // activity the result is dropped.
            Activity activity = callback.getActivity();
            removeSelf();
            if (activity != null) {
                callback.onPermissionResult(activity, granted, askNoMore, source);
            }
        }

        private void removeSelf() {
            if (isAdded()) {
                // Allows state loss so removal still works if the answer arrives after the host
                // saved its state.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
