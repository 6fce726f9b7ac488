/*
 * Checks that the country chosen in the area picker comes back to the phone number screen. The
 * number screen starts at +966, and tapping its code starts the picker for a result. The test
 * builds the picker from that intent and taps the first listed country whose code is not 966. It
 * then feeds the picker's result back to the number screen by hand.
 */
package com.lanvalix.md.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.auth.model.Area;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MicoPhoneAreaSelectActivityTest {

    @Test
    public void chosenCountryCodeIsShownOnTheNumberScreen() throws Exception {
        GameServer server = AppTestSupport.startServer();
        Activity numCheck = AppTestSupport.openPhoneCheck();
        TextView areaCode = numCheck.findViewById(R.id.id_phone_area_code_tv);
        assertEquals("+966", areaCode.getText().toString());
        areaCode.performClick();
        ShadowActivity.IntentForResult request = shadowOf(numCheck).getNextStartedActivityForResult();
        // The request intent is reused below to build the picker and to route its result back.
        assertEquals(454, request.requestCode);

        MicoPhoneAreaSelectActivity areas = Robolectric.buildActivity(MicoPhoneAreaSelectActivity.class, request.intent).setup().get();
        // Lets the list bind its rows before they are read.
        AppTestSupport.runFor(300);
        RecyclerView list = areas.findViewById(R.id.id_recycler_view);
        Area chosen = null;
        // The loop stops at the first match. Title rows and 966 are skipped, because choosing 966
        // would leave the shown code unchanged and prove nothing.
        for (int i = 0; i < list.getChildCount() && chosen == null; i++) {
            View row = list.getChildAt(i).findViewById(R.id.id_area_code_item_view);
            // Each row's Area is read from its view tag under R.id.info_tag, which is how the test
            // learns the code it tapped.
            Area area = (Area) row.getTag(R.id.info_tag);
            if (!area.isTitle && !"966".equals(area.code)) {
                chosen = area;
                row.performClick();
            }
        }
        assertTrue(areas.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(areas).getResultCode());

        Intent result = shadowOf(areas).getResultIntent();
        shadowOf(numCheck).receiveResult(request.intent, Activity.RESULT_OK, result);
        // For example, choosing code 44 must show "+44".
        assertEquals("+" + chosen.code, areaCode.getText().toString());
        server.stop();
    }
}
