/*
 * Robolectric tests for the friends tab of the main screen's messages drawer, run against a local
 * game server started for each test. Setup signs in a user, signs up a peer named "Samira", makes
 * them friends, reports a WhatsApp package as installed, turns on the contacts remote-config flag,
 * opens the drawer's second tab and keeps the friends fragment's root view. The first test checks
 * that the friend's row opens a user card. The second drives the share, contacts and QR-scan
 * actions, feeding a drawn QR frame to the scan engine and handing the scanner's result back to
 * the home screen. The third serves two address-book contacts from the Contacts provider and
 * checks that the registered one can be added and the other invited by SMS.
 */
package com.game.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import base.sys.share.model.ShareModel;
import base.sys.share.model.SharePlatform;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.game.ui.dialog.GameUserInfoDialog;
import com.game.ui.friends.ContactFriendsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.md.qrcode.ui.MDQrcodeCaptureActivity;

import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qrcode.QrcodeScanEngine;

@RunWith(RobolectricTestRunner.class)
public class GameFriendsFragmentTest {
    /**
     * Started fresh in setup and stopped in stopServer, so no user, friendship or room carries
     * over between tests.
     */
    private GameServer server;
    /**
     * The befriended peer; its uid goes into the scanned QR code, so the card opened by the scan
     * must be hers.
     */
    private ServerState.User friend;
    private MDMainActivity home;
    /**
     * Root view of the GameFriendsFragment, taken only after the friends tab has been shown and
     * loaded.
     */
    private View friends;

    @Before
    public void openFriendsTab() throws Exception {
        server = AppTestSupport.startServer();
        ServerState.User me = AppTestSupport.signIn(server, 777402L);
        friend = AppTestSupport.signUpAsPeer(server, "Samira");
        AppTestSupport.befriend(server, me, friend);
        // Reporting a package with this name as installed lets the WhatsApp action below produce a
        // WhatsApp share.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        // The flag is set back to null in stopServer so it does not reach later tests.
        FirebaseRemoteConfig.activateForTest("auth_contacts_enable", true);
        home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // Advances the app's clock so that the home screen's first loads can finish before the
        // drawer is opened.
        AppTestSupport.runFor(3000);
        AppTestSupport.openMessagesDrawer(home, R.id.id_app_notice_iv);
        // The tab layout is reached through the pager's parent, the view that holds both.
        View messages = (View) home.findViewById(R.id.id_game_message_view_pager).getParent();
        ((com.google.android.material.tabs.TabLayout) messages.findViewById(R.id.id_tab_layout)).getTabAt(1).view.performClick();
        AppTestSupport.runFor(3000);
        // The search is recursive because the fragment may sit under another fragment's child
        // manager rather than directly under the activity.
        friends = find(home.getSupportFragmentManager().getFragments(), GameFriendsFragment.class).getView();
    }

    @After
    public void stopServer() {
        // Clears the flag set in setup before the server stops.
        FirebaseRemoteConfig.activateForTest("auth_contacts_enable", null);
        server.stop();
    }

    /**
     * Depth-first search: each fragment is checked, and only a non-matching one has its child
     * fragments searched, so the first match in list order wins; returns null when no fragment
     * matches, including on an empty list.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void friendsTabListsTheFriendAndATapOpensTheirCard() {
        // The friends list is the RecyclerView inside the fragment's pull-to-refresh layout.
        RecyclerView list = ((PullRefreshLayout) friends.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        // Polls until some view in the list shows the text, which means the friend list has
        // arrived from the server and been bound.
        AppTestSupport.waitFor(() -> {
            ArrayList<View> shown = new ArrayList<>();
            list.findViewsWithText(shown, "Samira", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        View row = null;
        // Only the rows currently laid out are children, so this finds her row only while it is on
        // screen; if several rows match, the last one is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_user_name_tv);
            if (name != null && "Samira".equals(name.getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.performClick();
        // The card is waited for until its name field reads the friend's name, not merely until
        // the dialog exists, so the assertions below see bound data.
        AppTestSupport.waitFor(() -> {
            GameUserInfoDialog shown = find(home.getSupportFragmentManager().getFragments(), GameUserInfoDialog.class);
            return shown != null && "Samira".equals(((TextView) shown.getView().findViewById(R.id.id_user_name_tv)).getText().toString());
        });

        GameUserInfoDialog card = find(home.getSupportFragmentManager().getFragments(), GameUserInfoDialog.class);
        assertEquals("Samira", ((TextView) card.getView().findViewById(R.id.id_user_name_tv)).getText().toString());
        assertFalse("a friend in no room: no go-to-room link", card.getView().findViewById(R.id.id_user_info_go_user_room_tv).isShown());
    }

    @Test
    public void findFriendsSharesToWhatsappOpensContactsAndAScannedCodeOpensThatUsersCard() throws Exception {
        // Tap on the play-with-WhatsApp action; the share screen it starts is read right after.
        friends.findViewById(R.id.id_game_play_with_whatsapp_view).performClick();
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        // getNextStartedActivity removes the intent it returns, so later checks on this activity
        // see only later starts.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(SharePlatform.WHATSAPP, ((ShareModel) share.getSerializableExtra("share")).getSharePlatform());

        // Both permissions are granted before the taps, so the contacts and scanner actions find
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        friends.findViewById(R.id.id_game_play_with_contacts_view).performClick();
        // The contacts action starts ContactFriendsActivity at once, so its intent can be read
        // without waiting.
        assertEquals(ContactFriendsActivity.class.getName(), AppTestSupport.nextStartedIntent(home).getComponent().getClassName());

        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        friends.findViewById(R.id.id_game_scan_qr_view).performClick();
        // The scanner is started for a result, and the start may come later, so the test polls
        // with peek, which leaves the intent in place.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MDQrcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Building the scanner from the captured intent gives a real activity whose result can be
        // handed back to home.
        Activity scanner = Robolectric.buildActivity(MDQrcodeCaptureActivity.class, scan).setup().get();
        // The camera's frame: a picture of the friend's link as a QR code.
        BitMatrix code = new QRCodeWriter().encode("https://toptop.example/user?uid=" + friend.uid, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // Each set module becomes a black pixel and each clear one a white pixel.
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The engine must report that it read the frame; otherwise the scanner holds no result to
        // hand back.
        assertTrue(QrcodeScanEngine.frame(frame));
        // Passes the scanner's result code and intent to home as the answer to the scan request,
        // which should lead home to open that user's card.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppTestSupport.waitFor(() -> {
            GameUserInfoDialog shown = find(home.getSupportFragmentManager().getFragments(), GameUserInfoDialog.class);
            return shown != null && "Samira".equals(((TextView) shown.getView().findViewById(R.id.id_user_name_tv)).getText().toString());
        });

        GameUserInfoDialog card = find(home.getSupportFragmentManager().getFragments(), GameUserInfoDialog.class);
        assertEquals("Samira", ((TextView) card.getView().findViewById(R.id.id_user_name_tv)).getText().toString());
    }

    /** The phone's address book: a name and a number per contact. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"Layla", "+966 501234"});
            cursor.addRow(new Object[]{"Omar", "+966 509999"});
            return cursor;
        }
        /**
         * The write calls change nothing; the tests only read contacts.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Finds the visible row whose name field equals the given name and returns that row's action
     * label; returns null when no such row is laid out.
     */
    private static TextView actionOf(Activity screen, String name) {
        RecyclerView list = ((PullRefreshLayout) screen.findViewById(R.id.id_recycler_view)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.id_user_name_tv);
            if (shown != null && name.equals(shown.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.id_action_tv);
            }
        }
        return null;
    }

    @Test
    public void contactsAddTheRegisteredOneAndInviteTheOtherBySmsWithTheAppLink() throws Exception {
        // Layla gets an account on the server, so the contacts screen should offer to add her;
        // Omar has none and should be offered an invite.
        AppTestSupport.signUpAsPeer(server, "Layla", 0, "", "966:501234");
        // Registering under the contacts authority sends the app's contact queries to the Contacts
        // provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        friends.findViewById(R.id.id_game_play_with_contacts_view).performClick();
        AppTestSupport.runFor(500);
        // The contacts screen started by the tap is built and returned for the checks below.
        Activity contacts = AppTestSupport.openNextScreen(home);
        // Waits for both rows and for Layla's label to read the add text, which shows that her
        // account has been matched.
        AppTestSupport.waitFor(() -> actionOf(contacts, "Layla") != null && actionOf(contacts, "Omar") != null
                && contacts.getString(R.string.string_game_friends_relation_add).equals(actionOf(contacts, "Layla").getText().toString()));

        TextView add = actionOf(contacts, "Layla");
        assertEquals(contacts.getString(R.string.string_game_friends_relation_add), add.getText().toString());
        add.performClick();
        // After the add tap, the label should change to the waiting-to-add text.
        AppTestSupport.waitFor(() -> contacts.getString(R.string.string_game_friends_relation_waiting_to_add).equals(actionOf(contacts, "Layla").getText().toString()));
        assertEquals(contacts.getString(R.string.string_game_friends_relation_waiting_to_add), actionOf(contacts, "Layla").getText().toString());

        TextView invite = actionOf(contacts, "Omar");
        assertEquals(contacts.getString(R.string.string_invitation), invite.getText().toString());
        // The pause keeps the invite tap from being dropped as a fast double tap after the add
        // tap.
        AppTestSupport.runFor(500);
        invite.performClick();
        // Both the changed label and the SMS intent are waited for, since either may come later
        // than the other.
        AppTestSupport.waitFor(() -> contacts.getString(R.string.string_game_invited).equals(actionOf(contacts, "Omar").getText().toString())
                && shadowOf(contacts).peekNextStartedActivity() != null && Intent.ACTION_SENDTO.equals(shadowOf(contacts).peekNextStartedActivity().getAction()));
        assertEquals(contacts.getString(R.string.string_game_invited), actionOf(contacts, "Omar").getText().toString());
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The contact's number loses its space: "+966 509999" becomes "smsto:+966509999".
        assertEquals("smsto:+966509999", sms.getDataString());
        // The message body must carry a share link on the test server's own address.
        assertTrue(sms.getStringExtra("sms_body").contains(server.getHttpUrl() + "/share/"));
    }
}
