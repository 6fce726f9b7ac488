/*
 * Enumerates statistics points, each with a numeric code and a name sent to the reporting
 * requests. Codes repeat across groups: 0, 1 and 2 appear twice, with Room_Out_Show and Other both
 * 0. A constant therefore cannot be found from its code alone. The static helpers pass a constant
 * to StatPointRequests, either as a plain report or as a count report with a type.
 */
package base.auth.model;

import com.lanvalix.api.StatPointRequests;

public enum StatPoint {

    phone_click(100, "phone_click"),
    phone_country_select(101, "phone_country_select"),
    phone_inputnumber_next(102, "phone_inputnumber_next"),
    phone_inputcode_next(103, "phone_inputcode_next"),
    phone_inputpassword_next(104, "phone_inputpassword_next"),
    phone_editprofile(105, "phone_editprofile"),
    phone_editprofile_choose_defaultavatar(106, "phone_editprofile_choose_defaultavatar"),
    phone_editprofile_next(110, "phone_editprofile_next"),

    facebook_click(200, "facebook_click"),
    facebook_auth_cancle(201, "facebook_auth_cancle"),
    facebook_auth_confirm(202, "facebook_auth_confirm"),

    top_id_sign_up_click(300, "top_id_sign_up_click"),
    top_id_sign_up_next_click(301, "top_id_sign_up_next_click"),
    top_id_sign_up_finish_click(302, "top_id_sign_up_finish_click"),

    GO_BUTTON_GUIDE_SHOW(1, "GO_BUTTON_GUIDE_SHOW"),
    GO_BUTTON_GUIDE_CLICK(2, "GO_BUTTON_GUIDE_CLICK"),
    GO_BUTTON_GUIDE_SELECT_GAME(3, "GO_BUTTON_GUIDE_SELECT_GAME"),

    Activity_Click(1001, "Activity_Click"),

    Room_Out_Show(0, "room_out_show"),
    Room_Out_Cancel(1, "room_out_cancel"),
    Room_Out_Confirm(2, "room_out_confirm"),

    Other(0, "Other");

    public final int code;
    public final String statName;

    StatPoint(int code, String statName) {
        this.code = code;
        this.statName = statName;

    }

    /**
     * Plain report of the point, with no count type.
     */
    public static void startRegister(StatPoint statPoint) {
        StatPointRequests.reportStatPoint(statPoint);
    }

    /**
     * Same as the two-argument form with type 0.
     */
    public static void statGoButton(StatPoint statPoint) {
        StatPointRequests.reportStatPointCount(statPoint, 0);
    }

    public static void statGoButton(StatPoint statPoint, int type) {
        StatPointRequests.reportStatPointCount(statPoint, type);
    }
}
