/*
 * Stand-in for Google Play services' AppInvite (com.google.android.gms.appinvite, not served).
 * No invitation service is here: getInvitation answers with an error status and no intent.
 */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppInvite {

    public static final Api API = new Api("AppInvite.API");

    public static final AppInviteApi AppInviteApi = new AppInviteApi() {
        @Override
        public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean launchDeepLink) {
            return new PendingResult<AppInviteInvitationResult>(new AppInviteInvitationResult() {
                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.ERROR);
                }

                @Override
                public Intent getInvitationIntent() {
                    return null;
                }
            });
        }
    };
}
