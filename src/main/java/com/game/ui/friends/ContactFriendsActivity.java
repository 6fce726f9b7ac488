/*
 * Shows the phone's address-book contacts matched against game users and lets the user add, accept
 * or invite each one. A refresh reads the device's phone contacts on an IO thread, rewrites each
 * number into a "code-number" form, and uploads the numbers together with a number-to-name map.
 * The match result arrives through an Otto @Subscribe handler and fills the adapter, with names
 * taken from that map. Row actions go through onContactAction, which records the contact in a uid-
 * or localFlag-keyed map so the later result handler can find and update that row. An accepted
 * invite parks the contact in smsContact and fetches a share link, and the link result opens an
 * SMS composer for that contact.
 */
package com.game.ui.friends;

import core.app.json.JsonBuilder;
import com.squareup.otto.Subscribe;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import base.auth.model.Area;
import base.auth.utils.AuthLogger;
import base.common.device.TelephonyInfo;
import base.sys.share.lib.GameShareType;
import base.sys.share.model.SharePlatform;

import butterknife.BindView;

import app.game.net.GameUserRequests;
import app.pref.GameShareTextPref;
import app.game.net.RelationApi;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.user.GameContactInfo;
import com.game.net.apihandler.GameInviteUserHandler;
import com.game.net.apihandler.GameUserContactFriendsHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.sys.share.ShareModelBuilder;
import com.game.ui.adapter.GameContactFriendsAdapter;
import com.game.ui.dialog.GameFriendsCountLimitDialog;
import com.game.ui.viewHolder.GameContactFriendsViewHolder;
import com.game.util.log.GameLogger;
import com.lanvalix.api.ShareRequests;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.LinkParamsBuilderHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * 游戏 - 通讯录朋友页面
 */
public class ContactFriendsActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener,
        NiceSwipeRefreshLayout.NiceRefreshListener,
        GameContactFriendsViewHolder.ContactListener {

    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;

    @BindView(R.id.id_recycler_view)
    PullRefreshLayout pullRefreshLayout;

    private GameContactFriendsAdapter adapter;
    private ProgressDialog loadingDialog;

    //通讯录用户电话号码+名称 映射表
    private HashMap<String, String> phoneNameMap = new HashMap<>();

    //uid:联系人实体
    private LongSparseArray<GameContactInfo> contactsByUid = new LongSparseArray<>();

    //通讯录标识:本地联系人实体
    private LongSparseArray<GameContactInfo> contactsByLocalFlag = new LongSparseArray<>();

    //邀请成功、等待分享链接以发短信的联系人
    private GameContactInfo smsContact;

    @Override
    public void onNavigationClick() {
        closeActivity();
    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    /**
     * Builds the adapter, fills the empty status view, wires the failed view's retry button to
     * restart the refresh, and sets up the list. The refresh listener is attached before the first
     * startRefresh so that the initial load has a listener to notify.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_friends);
        commonToolbar.setToolbarClickListener(this);

        adapter = new GameContactFriendsAdapter(this, this);

        View emptyView = pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Empty);
        ImageViewHelper.setImageResourceSafe((ImageView) emptyView.findViewById(R.id.ic_empty), R.drawable.pic_empty_friends);
        TextViewUtils.setText((TextView) emptyView.findViewById(R.id.tv_empty), R.string.string_contact_empty_content);

        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed).findViewById(R.id.id_load_refresh),
                new RecyclerClickListener(this) {
                    @Override
                    protected void onNonRecyclerClick(View view, AppCompatActivity activity) {
                        pullRefreshLayout.startRefresh();
                    }
                });

        final NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        // Load-more stays off, matching the empty onLoadMore: the whole matched list comes from
        // one upload result and is applied with setData.
        recyclerView.setLoadEnable(false);
        recyclerView.setLoadOffset(-1).useLinearLayout();
        recyclerView.setAdapter(adapter);

        // Shown while an invite request is in flight and dismissed in onInviteHandlerResult.
        loadingDialog = ProgressDialog.create(this);

        pullRefreshLayout.setNiceRefreshListener(this);
        pullRefreshLayout.startRefresh();
    }

    /**
     * The dummy value 0 only starts the chain. Reading contacts runs on the IO scheduler and the
     * upload runs on the main thread. collectContactPhones returns a bracketed list such as
     * "[966-501234567, 966-551112222]", and stripping the brackets gives "966-501234567,
     * 966-551112222". An empty map yields "[]", which becomes "".
     */
    @Override
    public void onRefresh() {
        //通讯录匹配提交
        rx.Observable.just(Integer.valueOf(0))
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Object, String>() {
                    @Override
                    public String call(Object object) {
                        String phones = collectContactPhones();
                        return android.text.TextUtils.isEmpty(phones) ? phones : phones.replace("[", "").replace("]", "");
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String phones) {
                        // phoneNameMap, rebuilt by collectContactPhones just before this step, is
                        // sent along with the joined numbers.
                        GameUserRequests.uploadContacts(getActivityName(), phones, phoneNameMap);
                    }
                });
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Results whose sender is another screen are ignored. On failure the old list stays visible,
     * and the Failed status view is shown only when there is nothing to show.
     */
    @Subscribe
    public void onMatchAddressBookResult(GameUserContactFriendsHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                // When either the adapter or the layout is null, nothing is updated, not even
                // finishRefresh.
                if (ObjectUtils.allNotNull(adapter, pullRefreshLayout)) {
                    List<GameContactInfo> contactInfos = result.contacts;
                    if (ObjectUtils.isNotEmptyCollection(contactInfos)) {
                        for (GameContactInfo contactInfo : contactInfos) {
                            // A returned contact takes the local display name only when its phone
                            // string equals a map key exactly, e.g. "966-501234567". Otherwise it
                            // keeps the name from the result.
                            if (phoneNameMap.containsKey(contactInfo.phone)) {
                                contactInfo.name = phoneNameMap.get(contactInfo.phone);
                            }
                        }
                    }
                    pullRefreshLayout.finishRefresh();
                    adapter.setData(contactInfos);
                    // An empty or missing result list leaves the adapter empty and switches to the
                    // Empty status view.
                    if (adapter.isDataEmpty()) {
                        pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Empty);
                    } else {
                        pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                    }
                }
            } else {
                pullRefreshLayout.finishWithFailure();
                if (adapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
                }
            }
        }
    }

    @Subscribe
    public void onRelationModifyHandlerResult(RelationModifyHandler.Result result) {
        // Only results for a uid that onContactAction put into contactsByUid are handled, so
        // relation changes sent from other screens leave these rows alone.
        if (result.isSenderEqualTo(getActivityName()) && ObjectUtils.isNotNull(contactsByUid.get(result.toUid))) {
            if (result.flag) {
                GameContactInfo mapInfo = contactsByUid.get(result.toUid);
                // An apply turns the row into "applied" and an accept turns it into "buddy". Any
                // other operation only removes the map entry.
                if (result.gameBuddyRelationOpt.getNumber() == PbGameBuddy.GameBuddyRelationOpt.kApply.getNumber()) {
                    mapInfo.relation = PbGameBuddy.GameBuddyRelationStatus.kRelationApply.getNumber();
                    adapter.refreshItem(mapInfo);
                } else if (result.gameBuddyRelationOpt.getNumber() == PbGameBuddy.GameBuddyRelationOpt.kAccept.getNumber()) {
                    mapInfo.relation = PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy.getNumber();
                    adapter.refreshItem(mapInfo);
                }
                // The entry is removed only on success. After a failure it stays until a later
                // successful result for the same uid arrives.
                contactsByUid.remove(result.toUid);
            } else {
                // Error code 1 with a non-zero limit opens the friend-count limit dialog showing
                // that limit. Every other failure goes to the generic API error display.
                if (1 == result.errorCode && result.friendsLimitCount != 0) {
                    GameFriendsCountLimitDialog.newInstance(getSupportFragmentManager(), result.friendsLimitCount);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    /**
     * Returns the dialing code for number rewriting, defaulting to "966". The country source is
     * the SIM country ISO, falling back to the login language preference when that is blank. Any
     * Throwable is logged and the default is kept.
     */
    private String getPhoneCountryCode() {
        String selectCode = "966";
        try {
            String simCountry = TelephonyInfo.getSimCountryIso();
            GameLogger.d("ContactAuthNumCheck","getSimCountry:"+simCountry);
            if (ObjectUtils.isBlank(simCountry)) {
                simCountry = LangPref.getCurrentLanguageForLogin();
            }
            GameLogger.d("ContactAuthNumCheck","getCurrentLanguageForLogin:"+simCountry);
            if (ObjectUtils.isNotBlank(simCountry)) {
                String[] entryStringArray = ResUtils.getStringArray2(R.array.phone_country_codes);

                Area tempArea = null;
                // Each entry is split on ":" and used only when it has exactly four parts: code,
                // countryCode, country, firstChar. An entry "A:B:C:D" returns "A" when the country
                // value equals "B" ignoring case. The first match wins.
                for (String value : entryStringArray) {
                    String[] cacheValue = value.split(":");
                    if (cacheValue.length == 4) {
                        tempArea = new Area();
                        tempArea.isTitle = false;
                        tempArea.code = cacheValue[0];
                        tempArea.countryCode = cacheValue[1];
                        tempArea.country = cacheValue[2];
                        tempArea.firstChar = trimString(cacheValue[3]);
                        if (simCountry.equalsIgnoreCase(tempArea.countryCode)) {
                            selectCode = tempArea.code;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            AuthLogger.e("ContactAuthNumCheck",throwable);
        }
        GameLogger.d("ContactAuthNumCheck","selectCode:" + selectCode);
        return selectCode;
    }

    /**
     * Trims non-blank strings. Blank or null values are returned unchanged.
     */
    private String trimString(String value) {
        return ObjectUtils.isNotBlank(value) ? value.trim() : value;
    }

    //获取联系人手机列表
    private String collectContactPhones() {
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        String[] contactColumn = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Queries only the display name and number of every phone row in the device contacts.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactColumn, null, null, null);

        // The map is rebuilt on each call, so contacts deleted since the last refresh drop out.
        phoneNameMap.clear();

        // With no cursor the map is empty and the method returns "[]".
        if (ObjectUtils.isNull(cursor)) {
            return phoneNameMap.keySet().toString();
        }

        JSONArray array = new JSONArray();

        String numberIndex = ContactsContract.CommonDataKinds.Phone.NUMBER;
        String nameIndex = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        int k = 0;

        // Computed once, before the loop, and applied to every number that ends up without a dash.
        final String temporaryCode = getPhoneCountryCode();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int columnIndexNumber = cursor.getColumnIndex(numberIndex);
            int columnIndexName = cursor.getColumnIndex(nameIndex);
            String phone = cursor.getString(columnIndexNumber);
            String displayName = cursor.getString(columnIndexName);
            // Rows with an empty number are skipped, so they are neither uploaded nor named.
            if (android.text.TextUtils.isEmpty(phone)) {
                continue;
            }
            phone = phone.trim();
            // For a number in international form, the first space is turned into the dash that
            // separates country code from number. Example: "+966 50 123 4567" becomes "+966-50
            // 123 4567", then "966-501234567" after the next line.
            if (phone.contains("+") && phone.contains(" ")) {
                phone = phone.replaceFirst(" ", "-");
            } else if (phone.startsWith("+" + temporaryCode) && !phone.contains("-")) {
                // Handles an international number written without spaces. With code "966",
                // "+966501234567" becomes "+966-501234567" and later "966-501234567".
                phone = "+" + temporaryCode + "-" + phone.substring(temporaryCode.length() + 1);
            }

            // Removes all spaces and plus signs, keeping only the first dash inserted above or any
            // dashes already in the number.
            phone = phone.replace(" ", "").replace("+", "");
            if (!phone.contains("-")) {
                // A number still without a dash is treated as local: "0501234567" becomes
                // "966-0501234567" with code "966".
                phone = temporaryCode + "-"+phone;
            }
            // The normalized number is the key, so one number stored under two contacts keeps the
            // last display name and is uploaded once.
            phoneNameMap.put(phone, displayName);
            try {
                array.put(k, phone);
                k++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // HashMap key order is unspecified, so the order of uploaded numbers can differ between
        // refreshes.
        return phoneNameMap.keySet().toString();
    }

    @Override
    public void onContactAction(GameContactInfo contactInfo) {
        // Picks one of three actions from the row state: apply to a registered contact with no
        // relation, accept a contact who applied to us, or invite an unregistered contact. Any
        // other state does nothing.
        if (contactInfo.isRegistered
                && PbGameBuddy.GameBuddyRelationStatus.kRelationNone.getNumber() == contactInfo.relation) {//添加朋友
            contactsByUid.put(contactInfo.uid, contactInfo);
            JsonBuilder params = new JsonBuilder();
            String userIdentity = MeExtendPref.getUserMobileOid();
            // Keeps the text after the first dash of the user's mobile id: "966-501234567" gives
            // "501234567". Without a dash, indexOf returns -1 and the whole string is kept.
            String mobile = userIdentity.substring(userIdentity.indexOf("-")+1);
            if (ObjectUtils.isNotBlank(mobile)) {
                params.put("myphone", mobile);
            }
            String contactPhone = contactInfo.phone.replace(" ", "");
            // Strips spaces, drops everything up to the first dash, then removes any remaining
            // dashes: "966-50-123" gives "50123".
            String contactMobile = contactPhone.substring(contactPhone.indexOf("-")+1).replace("-", "");
            if (ObjectUtils.isNotBlank(contactMobile)) {
                params.put("phone", contactMobile);
            }
            params.build();
            RelationApi.modifyRelationWithSource(getActivityName(),
                    contactInfo.uid,
                    PbGameBuddy.GameBuddyRelationOpt.kApply,
                    PbGameBuddy.GameBuddySource.kFromAddressBook,
                    params.toString());
        } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply.getNumber() == contactInfo.relation) {//同意申请
            contactsByUid.put(contactInfo.uid, contactInfo);
            RelationApi.modifyRelation(getActivityName(),
                    contactInfo.uid,
                    PbGameBuddy.GameBuddyRelationOpt.kAccept);
        } else if (!contactInfo.isRegistered && contactInfo.inviteable && !contactInfo.invited) {//邀请好友,已经邀请成功的不需要再操作
            // Keyed by localFlag, which the invite request carries and the invite result handler
            // looks up.
            contactsByLocalFlag.put(contactInfo.localFlag, contactInfo);
            ProgressDialog.showSafely(loadingDialog);
            // contactInfo.code must parse as a decimal integer, or Integer.valueOf throws
            // NumberFormatException before the request is sent.
            GameUserRequests.inviteUser(
                    getActivityName(),
                    contactInfo.localFlag,
                    MeService.getMeUid(),
                    LangPref.getCurrentLanguage(),
                    contactInfo.name,
                    Integer.valueOf(contactInfo.code),
                    contactInfo.phone);
        }
    }

    @Subscribe
    public void onInviteHandlerResult(GameInviteUserHandler.Result result) {
        // The loading dialog is dismissed for every result from this screen. On a failed request,
        // the map entry stays.
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                if (ObjectUtils.isNotNull(contactsByLocalFlag.get(result.localFlag))) {
                    GameContactInfo contactInfo = contactsByLocalFlag.get(result.localFlag);
                    // A successful invite marks the row invited so it cannot be invited again,
                    // then requests a share link. The link is consumed by onSmsLinkResult through
                    // smsContact. A refused invite disables invites for that row.
                    if (result.inviteResult) {//邀请成功
                        contactInfo.invited = true;
                        smsContact = contactInfo;
                        ShareRequests.fetchLinkParams(SharePlatform.Note, GameShareType.APP_SHARE, null);
                    } else {//邀请失败
                        contactInfo.inviteable = false;//达到邀请上限
                        ToastUtils.showToast(R.string.string_invite_contact_limit);
                    }
                    adapter.refreshItem(contactInfo);
                    contactsByLocalFlag.remove(result.localFlag);
                }
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * The app's share link fetched after an accepted invite: the SMS to that contact is composed with it.
     */
    @Subscribe
    public void onSmsLinkResult(LinkParamsBuilderHandler.Result result) {
        // Link results for other platforms, or those arriving when no invite is waiting, are
        // ignored.
        if (!result.isSenderEqualTo(SharePlatform.Note) || ObjectUtils.isNull(smsContact)) {
            return;
        }
        if (result.flag) {
            String text = ShareModelBuilder.appendLink(GameShareTextPref.getShareAppText(), result.shortUrl);
            // When appendLink's output lacks the short URL, the URL is appended after a space so
            // the SMS always carries it.
            if (!text.contains(result.shortUrl)) {
                text = text + " " + result.shortUrl;
            }
            // The recipient is "+" followed directly by the code and then the phone field, with no
            // separator in between.
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+" + smsContact.code + smsContact.phone));
            sms.putExtra("sms_body", text);
            try {
                startActivity(sms);
            } catch (ActivityNotFoundException e) {
                GameLogger.e(e);
            }
        } else {
            ToastUtils.showToast(R.string.string_share_failed);
        }
        // Cleared on success and on failure alike, so each fetched link is used for at most one
        // SMS.
        smsContact = null;
    }

    @Override
    public void onExtraFirstOptionClick() {
    }
}
