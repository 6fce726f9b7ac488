/*
 * Runs a screen for finding other players by typed text and for sending or accepting buddy
 * requests from the results. Typing toggles the clear button. The search key or the retry button
 * in the failed view calls search(), which starts the spinner and sends a request tagged with this
 * activity's name. The Otto subscriber onUserSearchHandlerResult later fills the adapter and picks
 * the Normal, Empty or Failed status. A click reported through the adapter's onNonRecyclerClick
 * callback marks the entry isRequest and fires a relation change, and onRelationModifyHandler
 * clears that flag and stores the returned status.
 */
package com.game.ui.friends;

import core.app.json.JsonBuilder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.sys.share.model.SharePlatform;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppInstallUtils;
import app.util.ObjectUtils;
import base.sys.utils.AuthConfigUtils;

import com.game.friends.android.R;
import com.game.model.user.GameUserInfo;
import com.game.model.user.SearchUser;
import com.game.net.handler.RelationModifyHandler;
import com.game.sys.share.ShareDialogs;
import com.game.ui.adapter.GameUserSearchAdapter;
import com.game.ui.dialog.GameFriendsCountLimitDialog;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.navigation.QrcodeNavigator;
import com.lanvalix.net.handler.UserSearchHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;

import com.squareup.otto.Subscribe;
import app.game.net.RelationApi;
import game.buddy.convert.BuddyUserConverter;

import java.util.List;

import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

import static widget.nice.swipe.MultiSwipeRefreshLayout.ViewStatus.Empty;
import static widget.nice.swipe.MultiSwipeRefreshLayout.ViewStatus.Failed;
import static widget.nice.swipe.MultiSwipeRefreshLayout.ViewStatus.Normal;

/**
 * The annotated view fields are filled in and later nulled by FriendsSearchActivity_ViewBinding;
 * onCreate reads them right after setContentView, so binding must have happened by then.
 */
public class FriendsSearchActivity extends MDBaseActivity {

    @BindView(R.id.id_search_friends_back_view)
    View friendsBackView;
    @BindView(R.id.id_friends_search_clear_view)
    View searchClearView;
    @BindView(R.id.id_friends_search_et)
    EditText searchSearchEt;
    @BindView(R.id.id_search_default_tip_view)
    View searchDefaultTipView;
    @BindView(R.id.id_game_play_with_fb_view)
    View searchDefaultTipFBInviteView;
    @BindView(R.id.id_game_play_with_whatsapp_view)
    View searchDefaultTipWhatsAppInviteView;

    @BindView(R.id.id_refresh_layout)
    PullRefreshLayout pullRefreshLayout;

    @BindView(R.id.id_game_play_with_contacts_view)
    View idGamePlayWithContactsView;

    /**
     * Holds the current search results; onRelationModifyHandler walks its data list to find the
     * entry that a relation result belongs to.
     */
    private GameUserSearchAdapter searchAdapter;

    /**
     * One handler serves every shortcut; each pair of ids, a view and its matching click view,
     * leads to the same action, so tapping either one behaves alike.
     */
    @OnClick({R.id.id_search_friends_back_view,
            R.id.id_friends_search_clear_view,

            R.id.id_game_play_with_contacts_click_view,
            R.id.id_game_play_with_contacts_view,

            R.id.id_game_play_with_fb_click_view,
            R.id.id_game_play_with_fb_view,

            R.id.id_game_play_with_whatsapp_click_view,
            R.id.id_game_play_with_whatsapp_view,

            R.id.id_game_scan_qr_click_view,
            R.id.id_game_scan_qr_view})
    public void onViewClickListener(View view) {

        int id = view.getId();
        if (id == R.id.id_search_friends_back_view) {
            finish();
        } else if (id == R.id.id_friends_search_clear_view) {
            // Emptying the text also hides the clear button, through the TextWatcher set up in
            // onCreate.
            searchSearchEt.setText("");
        } else if (id == R.id.id_game_play_with_fb_view || id == R.id.id_game_play_with_fb_click_view) {
            ShareDialogs.shareToPlatform(this, SharePlatform.MESSENGER);
        } else if (id == R.id.id_game_play_with_whatsapp_view || id == R.id.id_game_play_with_whatsapp_click_view) {
            ShareDialogs.shareToPlatform(this, SharePlatform.WHATSAPP);
        } else if (id == R.id.id_game_scan_qr_view || id == R.id.id_game_scan_qr_click_view) {
            QrcodeNavigator.openQrcodeScan(this, false);
            KeyboardUtils.hideKeyBoard(this, searchSearchEt);
        } else if (id == R.id.id_game_play_with_contacts_click_view || id == R.id.id_game_play_with_contacts_view) {
            GameNavigator.openContactFriends(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 459 with RESULT_OK and a non-null Intent opens a profile dialog; any
        // other result is ignored once the base class has seen it.
        if (requestCode == 459 && resultCode == Activity.RESULT_OK && ObjectUtils.isNotNull(data)) {
            // A missing "uid" extra yields 0, and that value is still passed on to the dialog.
            long qrcode_uid = data.getLongExtra("uid", 0);
            GameUserInfoBaseDialog.newInstance(new GameUserInfo(qrcode_uid), getSupportFragmentManager());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_friends_search_layout);
        // The Empty status view is set up once here, so an empty result list and a blank query
        // both show the friends-specific picture and text.
        View emptyView = pullRefreshLayout.getStatusView(Empty);
        ImageViewHelper.setImageResourceSafe((ImageView) emptyView.findViewById(R.id.ic_empty), R.drawable.pic_empty_friends);
        TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_game_friends_search_empty);

        // Retry in the Failed view reruns search() with whatever text is in the box at that
        // moment.
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(Failed).findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        // The clear button starts hidden; the watcher below shows it for non-empty text, e.g.
        // typing "a" shows it and deleting back to "" hides it again.
        ViewVisibleUtils.setVisibleGone(searchClearView, false);

        searchSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (ObjectUtils.isNotNull(s) && s.length() != 0) {
                    ViewVisibleUtils.setVisibleGone(searchClearView, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(searchClearView, false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    search();
                    return true;
                }
                return false;
            }
        });

        KeyboardUtils.showKeyBoardOnStart(searchSearchEt);

        ActivityUiUtils.mirrorViewIfRtl(this, friendsBackView);

        searchAdapter = new GameUserSearchAdapter(this, new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView parent, View itemView, int position, AppCompatActivity parentActivity) {
                // Each row carries its SearchUser as a view tag under R.id.info_tag; a row with no
                // tag, or with a type other than 0, is ignored.
                SearchUser searchUser = (SearchUser) ViewUtil.getTag(itemView, R.id.info_tag);
                if (ObjectUtils.isNotNull(searchUser) && searchUser.type == 0) {
                    GameUserInfoBaseDialog.newInstance(BuddyUserConverter.fromSearchUser(searchUser), false, getSupportFragmentManager());
                }
            }

            @Override
            protected void onNonRecyclerClick(View itemView, AppCompatActivity parentActivity) {
                SearchUser searchUser = (SearchUser) ViewUtil.getTag(itemView, R.id.info_tag);

                if (ObjectUtils.isNotNull(searchUser) && searchUser.type == 0) {
                    UserProfileVO userProfileVO = searchUser.getUserInfo();
                    if (!ObjectUtils.isNotNull(userProfileVO)) {
                        return;
                    }
                    // The step taken depends on the stored relation: none sends an apply, an
                    // incoming apply is accepted, and a pending outgoing apply does nothing.
                    PbGameBuddy.GameBuddyRelationStatus relationStatus = searchUser.getGameBuddyRelationStatus();
                    if (PbGameBuddy.GameBuddyRelationStatus.kRelationNone == relationStatus) {
                        // isRequest is set and the row is redrawn before the network call;
                        // onRelationModifyHandler clears the flag once the answer for this uid
                        // comes back.
                        searchUser.isRequest = true;
                        searchAdapter.refreshItem(searchUser);
                        // The source payload is built with buddy_from set to "search" and finished
                        // before toString() is taken.
                        JsonBuilder sourceInfo = new JsonBuilder();
                        sourceInfo.append("buddy_from", "search");
                        sourceInfo.finish();

                        RelationApi.modifyRelationWithSource(getActivityName(),
                                userProfileVO.getUid(),
                                PbGameBuddy.GameBuddyRelationOpt.kApply,
                                PbGameBuddy.GameBuddySource.kFromSearch,
                                sourceInfo.toString());

                    } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationApply == relationStatus) {
                        // A request is already pending; nothing to do.
                    } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply == relationStatus) {
                        // Accepting follows the same pattern as applying: mark the row, redraw it,
                        // then send the call with the user's display name and no source data.
                        searchUser.isRequest = true;
                        searchAdapter.refreshItem(searchUser);
                        RelationApi.modifyRelationWithApplySource(getActivityName(),
                                userProfileVO.getUid(),
                                PbGameBuddy.GameBuddyRelationOpt.kAccept,
                                userProfileVO.getDisplayName(),
                                null,
                                null);
                    }
                }
            }
        });

        // Pull-to-refresh and load-more are both switched off, so the spinner only starts through
        // search() calling startRefresh.
        pullRefreshLayout.setEnabled(false);
        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        recyclerView.setLoadEnable(false);
        recyclerView.setEnabled(false);
        recyclerView.useLinearLayout();
        recyclerView.setAdapter(searchAdapter);

        // The default tip stays visible until onUserSearchHandlerResult hides it on the first
        // result for this screen.
        ViewVisibleUtils.setVisibleGone(searchDefaultTipView, true);
    }

    private void search() {
        String content = searchSearchEt.getText().toString();
        // When isNotBlank rejects the text, no request is sent and the Empty status shows at once;
        // the keyboard is only hidden when a request goes out.
        if (ObjectUtils.isNotBlank(content)) {
            pullRefreshLayout.startRefresh();
            UserProfileRequests.searchUser(getActivityName(), content);
            KeyboardUtils.hideKeyBoard(FriendsSearchActivity.this, searchSearchEt);
        } else {
            pullRefreshLayout.setStatus(Empty);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These checks run on every resume, so the invite rows appear or disappear if the
        // Messenger or WhatsApp app was installed or removed while the screen was away; the
        // contacts row follows the auth setting.
        boolean hasFB = AppInstallUtils.isAppInstalled(SharePlatform.getPackName(SharePlatform.MESSENGER));
        boolean hasWhatsApp = AppInstallUtils.isAppInstalled(SharePlatform.getPackName(SharePlatform.WHATSAPP));

        boolean isAuth = AuthConfigUtils.isAuthEnabled();

        ViewVisibleUtils.setVisibleGone(searchDefaultTipFBInviteView, hasFB);
        ViewVisibleUtils.setVisibleGone(searchDefaultTipWhatsAppInviteView, hasWhatsApp);
        ViewVisibleUtils.setVisibleGone(idGamePlayWithContactsView, isAuth);

    }

    @Subscribe
    public void onUserSearchHandlerResult(UserSearchHandler.Result result) {
        // Results are matched by sender name, so searches started by other screens are ignored.
        if (result.isSenderEqualTo(getActivityName())) {
            // Any result for this screen, success or failure, hides the default tip and stops the
            // spinner.
            ViewVisibleUtils.setVisibleGone(searchDefaultTipView, false);
            pullRefreshLayout.stopRefresh();
            if (result.flag) {
                if (ObjectUtils.isNotEmptyCollection(result.searchUserList)) {
                    searchAdapter.setData(result.searchUserList);
                    pullRefreshLayout.setStatus(Normal);
                } else {
                    // A successful but empty list shows Empty without calling setData, so the
                    // adapter keeps its previous data behind the status view.
                    pullRefreshLayout.setStatus(Empty);
                }
            } else {
                pullRefreshLayout.setStatus(Failed);
            }
        }
    }

    @Subscribe
    public void onRelationModifyHandler(RelationModifyHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            List<SearchUser> searchUserList = searchAdapter.getDataList();
            SearchUser refreshItem = null;
            // Every type-0 entry whose uid equals toUid has isRequest cleared; if several match,
            // only the last one is later updated and redrawn.
            for (SearchUser searchUser : searchUserList) {
                if (searchUser.type == 0 && ObjectUtils.isNotNull(searchUser.getUserInfo()) && searchUser.getUserInfo().getUid() == result.toUid) {
                    searchUser.isRequest = false;
                    refreshItem = searchUser;
                }
            }
            // On success the returned relation status replaces the stored one, so the next tap on
            // that row takes the matching branch in onNonRecyclerClick.
            if (result.flag) {
                if (ObjectUtils.isNotNull(refreshItem)) {
                    refreshItem.setGameBuddyRelationStatus(result.gameBuddyRelationStatus);
                }
            } else {
                // Error code 1 with a non-zero friendsLimitCount opens the limit dialog showing
                // that count; every other failure goes to the generic API error display.
                if (1 == result.errorCode && result.friendsLimitCount != 0) {
                    GameFriendsCountLimitDialog.newInstance(getSupportFragmentManager(), result.friendsLimitCount);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
            // The row is redrawn in both outcomes, so a failed request also drops its pending
            // state on screen.
            if (ObjectUtils.isNotNull(refreshItem)) {
                searchAdapter.refreshItem(refreshItem);
            }
        }
    }

}
