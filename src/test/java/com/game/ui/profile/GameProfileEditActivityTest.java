/*
 * Edits the signed-in user's profile from the me drawer against a fresh local GameServer, using
 * account 777301. One test sets a new nickname, the female option and a birthday through the date
 * picker, then saves. It checks the toast, the closed screen and the name, gender and birthday the
 * server stored. The other test clears the nickname, changes the gender and saves, expecting the
 * illegal-nickname toast, an open screen and the old name on the server.
 */
package com.game.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameProfileEditActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777301L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void saveNicknameGenderAndBirthday() throws Exception {
        GameProfileEditActivity edit = (GameProfileEditActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_profile_edit_tv);
        ((EditText) edit.findViewById(R.id.id_newaccount_nickname_et)).setText("Renamed");
        edit.findViewById(R.id.id_sign_female_tv).performClick();
        AppTestSupport.runFor(200);
        edit.findViewById(R.id.id_profile_birthday_ll).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog.updateDate, so (2000, 0, 15) is 15 January
        // 2000, which is read back below as 15/01/2000.
        picker.updateDate(2000, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.runFor(200);

        edit.findViewById(R.id.id_save_view_root).performClick();
        AppTestSupport.waitFor(() -> edit.getString(R.string.profile_update_succ).equals(ShadowToast.getTextOfLatestToast()) && edit.isFinishing()
                && "Renamed".equals(user.name));

        assertEquals(edit.getString(R.string.profile_update_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("Renamed", user.name);
        // 2 is the value the female option leaves in the server's gendar field.
        assertEquals(2, user.gendar);
        // The stored birthday is epoch milliseconds, formatted in the JVM's default time zone to
        // get back the picked day.
        assertEquals("15/01/2000", new SimpleDateFormat("dd/MM/yyyy").format(new Date(user.birthday)));
    }

    @Test
    public void aClearedNicknameIsNotSavedWithANewGender() throws Exception {
        GameProfileEditActivity edit = (GameProfileEditActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_profile_edit_tv);
        // The name is captured before the edit, so the final check proves that the server kept it.
        String name = user.name;
        ((EditText) edit.findViewById(R.id.id_newaccount_nickname_et)).setText("");
        edit.findViewById(R.id.id_sign_female_tv).performClick();
        AppTestSupport.runFor(200);

        edit.findViewById(R.id.id_save_view_root).performClick();
        AppTestSupport.waitFor(() -> edit.getString(R.string.profile_nickname_illegal).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(edit.getString(R.string.profile_nickname_illegal), ShadowToast.getTextOfLatestToast());
        // A refused save leaves the editor open.
        assertFalse(edit.isFinishing());
        assertEquals(name, user.name);
    }
}
