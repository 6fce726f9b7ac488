/*
 * Handles a launch from an outside link and then finishes itself. When Google Play services are
 * available, onCreate asks the App Invite API for an invitation asynchronously, and
 * InvitationResultCallback passes the result to handleInvitationResult; otherwise that method runs
 * at once with a null result. The link comes from a successful invitation or else from the
 * launching intent's data. It is URL-decoded and, for Facebook share links, rewritten into a room
 * URL. handleDeepLink then opens it for a logged-in user or keeps it in OutPageLinkState for after
 * login, and LoadActivity is started whenever the link was not opened.
 */
package com.lanvalix.sys.outpage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.link.LinkHandler;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.sys.GameWebLinkHandler;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.lanvalix.login.ui.LoadActivity;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.model.pref.data.UserPref;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class OutPageDynamicLinkActivity extends MDBaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set only when Play services are available; onDestroy treats null as meaning no client was
     * built.
     */
    GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        boolean bListening = false;
        AppLinkLogger.logAppLink("deepLink start");

        try {
            GoogleApiAvailability avail = GoogleApiAvailability.getInstance();

            if(avail.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS){
                // enableAutoManage ties the client's connect and disconnect to this activity and
                // routes failures to onConnectionFailed.
                apiClient = new GoogleApiClient.Builder(this)
                        .enableAutoManage(this, this)
                        .addApi(AppInvite.API)
                        .build();

                // With autoLaunchDeepLink false, the library does not start the link itself; the
                // result callback handles it.
                PendingResult<AppInviteInvitationResult> pr = AppInvite.AppInviteApi.getInvitation(apiClient, this, false);

                pr.setResultCallback(
                        new OutPageDynamicLinkActivity.InvitationResultCallback(this));
                // Marks that the result will arrive through the callback, so the synchronous
                // fallback below is skipped.
                bListening=true;
            }
        } catch (Throwable e) {
            AppLogger.error(e);
            AppLinkLogger.logAppLink("deepLink start:" + e);
            // bListening is still false here, so after finish() the fallback below also runs with
            // a null result.
            finish();
        }

        if(!bListening){
            AppLinkLogger.logAppLink("deepLink no google service");
            // A null result sends handling to the intent-data branch.
            handleInvitationResult((Activity)this, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!ObjectUtils.isNull(apiClient)) {
            try {
                apiClient.unregisterConnectionFailedListener(this);
                apiClient.disconnect();
            } catch (Throwable e) {
                AppLogger.error(e);
            }
        }
    }


    private void handleInvitationResult(Activity activity, AppInviteInvitationResult result) {
        // Starts as true, so an exception before a decision still sends the user to LoadActivity.
        boolean toSplash = true;
        try {
            // A cleared weak reference arrives here as null, and the method returns without
            // starting LoadActivity or finishing.
            if(ObjectUtils.isNull(activity)){
                return;
            }
            if (!ObjectUtils.isNull(result) && result.getStatus().isSuccess()) {
                String deepLink = AppInviteReferral.getDeepLink(result.getInvitationIntent());
                AppLinkLogger.logAppLink("deepLink" + deepLink);
                deepLink = URLDecoder.decode(deepLink, "UTF-8");
                AppLinkLogger.logAppLink("deepLink decode:" + deepLink);
                toSplash = handleDeepLink(activity, deepLink);
            } else {
                AppLinkLogger.logAppLink("deepLink getInvitation: not found.");
                Intent intent = activity.getIntent();
                if (!ObjectUtils.isNull(intent)) {
                    Uri data = intent.getData();
                    AppLinkLogger.logAppLink("deepLink getInvitation intent:"+data.toString());
                    String deepLink = data.toString();
                    deepLink = URLDecoder.decode(deepLink, "UTF-8");
                    AppLinkLogger.logAppLink("deepLink getInvitation intent decode:"+deepLink);
                    //解析 fb 链接来获取 roomId
                    if(!ObjectUtils.isNull(deepLink) && (deepLink.startsWith("http://") || deepLink.startsWith("https://"))){
                        if(deepLink.contains("fb_action_ids")){
                            AppLinkLogger.logAppLink("deepLink getInvitation fb link:"+deepLink);
                            Uri linkUri = Uri.parse(deepLink);
                            String roomId = linkUri.getQueryParameter("roomid");
                            String uid = linkUri.getQueryParameter("uid");
                            long uidL = 0;
                            try{
                                // A missing or non-numeric uid throws here and leaves uidL at 0,
                                // which is still passed into the room URL.
                                uidL = Long.valueOf(uid);
                            }catch (Throwable e){
                                AppLogger.error(e);
                            }
                            // Without a roomid query parameter, the decoded link is kept as it is.
                            if(!ObjectUtils.isNull(roomId)){
                                deepLink = GameWebLinkHandler.buildRoomUrlWithUid(roomId, uidL);
                            }
                        }
                    }
                    toSplash = handleDeepLink(activity, deepLink);
                }
            }
        }catch (Throwable e) {
            AppLogger.error(e);
        }
        AppLinkLogger.logAppLink("deepLink finish:"+toSplash);
        // True when the user is logged out, when LinkHandler.openLink returned false, or after an
        // exception.
        if(toSplash){
            //进入splash页面
            Intent intent = new Intent(activity, LoadActivity.class);
            intent.putExtra("isFromOut", true);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Marks the launch as started from outside before either branch runs. Returns true when
     * LoadActivity should follow.
     */
    private boolean handleDeepLink(Activity activity, String deepLink) {
        boolean toSplash = false;
        OutPageLinkState.isOutPageStart = true;
        if(UserPref.isLogined()){
            // The splash screen follows only when the link could not be opened.
            toSplash = !LinkHandler.openLink(activity, deepLink);
        }else {
            //未登录保存，去Splash页面继续登录
            OutPageLinkState.setRequestUrlAfterLogin(deepLink);
            toSplash = true;
        }
        return toSplash;
    }

    /**
     * Holds the activity weakly; onResult passes whatever the reference yields, possibly null, to
     * handleInvitationResult.
     */
    private class InvitationResultCallback<GoogleAppInviteInvitationResult extends AppInviteInvitationResult> implements ResultCallback<AppInviteInvitationResult> {

        private WeakReference<MDBaseActivity> activityRef;

        InvitationResultCallback(MDBaseActivity Activity) {
            activityRef = new WeakReference<MDBaseActivity>(Activity);
        }

        @Override
        public void onResult(AppInviteInvitationResult result) {
            MDBaseActivity activity = activityRef.get();
            handleInvitationResult(activity, result);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
