/*
 * Turns each click into a call to a static InviteFriendsActivity handler, handing it the activity
 * captured when the listener was built and the clicked view.
 */
package com.brivotra.ui.activity;

import android.view.View;

/* compiled from: lambda */
public final /* synthetic */ class $$Lambda$InviteFriendsActivity$TP4GmIkeQdSRtsjxKWOgurhN8XE implements View.OnClickListener {
    /**
     * Assigned only in the constructor and never reassigned.
     */
    public final /* synthetic */ InviteFriendsActivity f$0;

    public /* synthetic */ $$Lambda$InviteFriendsActivity$TP4GmIkeQdSRtsjxKWOgurhN8XE(InviteFriendsActivity inviteFriendsActivity) {
        this.f$0 = inviteFriendsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InviteFriendsActivity._lambda$TP4GmIkeQdSRtsjxKWOgurhN8XE(this.f$0, view);
    }
}
