/*
 * Stand-in for Google Play services' AppInviteInvitationResult (com.google.android.gms.appinvite,
 * not served).
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;

public interface AppInviteInvitationResult extends Result {

    Intent getInvitationIntent();
}
