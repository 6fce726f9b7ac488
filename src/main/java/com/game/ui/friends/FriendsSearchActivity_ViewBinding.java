/*
 * Connects FriendsSearchActivity to its layout. The constructor looks up each required view in the
 * source view, stores it in the matching activity field, and routes its clicks to
 * onViewClickListener. Ten views get click listeners, and five of them are also stored as activity
 * fields. The edit text, the default tip view and the refresh layout are assigned without
 * listeners. unbind() undoes this once, nulling the activity's fields and detaching every
 * listener.
 */
package com.game.ui.friends;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.md.main.widget.PullRefreshLayout;

public class FriendsSearchActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind() sets it to null, which is how a second unbind is
     * detected.
     */
    private FriendsSearchActivity target;

    /**
     * Each clickable view is also kept here so unbind() can remove its listener, including views
     * the activity holds no field for.
     */
    private View viewBack;
    private View viewClear;
    private View viewFbInvite;
    private View viewWhatsAppInvite;
    private View viewContacts;
    private View viewFbClick;
    private View viewWhatsAppClick;
    private View viewScanQr;
    private View viewScanQrClick;
    private View viewContactsClick;

    /**
     * findRequiredView and findRequiredViewAsType throw if an id is missing from source, putting
     * the quoted description in the message, so the layout must contain every id listed here.
     */
    public FriendsSearchActivity_ViewBinding(FriendsSearchActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.id_search_friends_back_view, "field 'friendsBackView' and method 'onViewClickListener'");
        target.friendsBackView = view;
        viewBack = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a quick
        // double tap on back reaches finish() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_friends_search_clear_view, "field 'searchClearView' and method 'onViewClickListener'");
        target.searchClearView = view;
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        // The typed lookup casts to EditText, so a view of another class under this id fails right
        // here rather than later.
        target.searchSearchEt = Utils.findRequiredViewAsType(source, R.id.id_friends_search_et, "field 'searchSearchEt'", EditText.class);
        target.searchDefaultTipView = Utils.findRequiredView(source, R.id.id_search_default_tip_view, "field 'searchDefaultTipView'");
        view = Utils.findRequiredView(source, R.id.id_game_play_with_fb_view, "field 'searchDefaultTipFBInviteView' and method 'onViewClickListener'");
        target.searchDefaultTipFBInviteView = view;
        viewFbInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_game_play_with_whatsapp_view, "field 'searchDefaultTipWhatsAppInviteView' and method 'onViewClickListener'");
        target.searchDefaultTipWhatsAppInviteView = view;
        viewWhatsAppInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_refresh_layout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.id_game_play_with_contacts_view, "field 'idGamePlayWithContactsView' and method 'onViewClickListener'");
        target.idGamePlayWithContactsView = view;
        viewContacts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        // From here on, views are only wired for clicks and get no activity field;
        // onViewClickListener tells them apart by id.
        view = Utils.findRequiredView(source, R.id.id_game_play_with_fb_click_view, "method 'onViewClickListener'");
        viewFbClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_game_play_with_whatsapp_click_view, "method 'onViewClickListener'");
        viewWhatsAppClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_game_scan_qr_view, "method 'onViewClickListener'");
        viewScanQr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_game_scan_qr_click_view, "method 'onViewClickListener'");
        viewScanQrClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_game_play_with_contacts_click_view, "method 'onViewClickListener'");
        viewContactsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClickListener(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the fields be cleared after this.target is nulled; a second call
        // finds null and throws.
        FriendsSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so no code that touches them may
        // run after unbind.
        target.friendsBackView = null;
        target.searchClearView = null;
        target.searchSearchEt = null;
        target.searchDefaultTipView = null;
        target.searchDefaultTipFBInviteView = null;
        target.searchDefaultTipWhatsAppInviteView = null;
        target.pullRefreshLayout = null;
        target.idGamePlayWithContactsView = null;

        // Each listener is detached before its reference is dropped, so the views stop calling
        // into the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewFbInvite.setOnClickListener(null);
        viewFbInvite = null;
        viewWhatsAppInvite.setOnClickListener(null);
        viewWhatsAppInvite = null;
        viewContacts.setOnClickListener(null);
        viewContacts = null;
        viewFbClick.setOnClickListener(null);
        viewFbClick = null;
        viewWhatsAppClick.setOnClickListener(null);
        viewWhatsAppClick = null;
        viewScanQr.setOnClickListener(null);
        viewScanQr = null;
        viewScanQrClick.setOnClickListener(null);
        viewScanQrClick = null;
        viewContactsClick.setOnClickListener(null);
        viewContactsClick = null;
    }
}
