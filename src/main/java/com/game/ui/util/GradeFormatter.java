package com.game.ui.util;

import android.widget.ImageView;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.room.GameInfo;
import com.lanvalix.data.model.GameGrade;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.model.vo.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.ObjectUtils;
import app.util.ResUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Game grades as the profile screens and the room show them: the grade name, the grade list of a
 * profile and the title icons beside a sender's name.
 */
public class GradeFormatter {

    public static String format(int grade) {
        return ResUtils.getFormattedString(R.string.string_game_grade_name, grade);
    }

    /**
     * The profile's grades in their stored order. validOnly keeps the grades of playable games,
     * gradedOnly drops those not yet above level 0, and currentGameFirst moves the grade of
     * gameInfo's game to the front.
     */
    public static List<GameGrade> buildGradeList(MDProfileUser profileUser, boolean validOnly, boolean currentGameFirst,
                                                 boolean gradedOnly, GameInfo gameInfo) {
        List<GameGrade> gradeList = new ArrayList<>();
        if (ObjectUtils.isNull(profileUser)) {
            return gradeList;
        }
        UserInfo userInfo = profileUser.getUserInfo();
        if (ObjectUtils.isNull(userInfo) || ObjectUtils.isEmptyCollection(userInfo.getGameGrades())) {
            return gradeList;
        }
        for (GameGrade gameGrade : userInfo.getGameGrades()) {
            if (ObjectUtils.isNull(gameGrade) || (validOnly && !gameGrade.isValid()) || (gradedOnly && gameGrade.grade <= 0)) {
                continue;
            }
            if (currentGameFirst && ObjectUtils.isNotNull(gameInfo) && gameGrade.gameId == gameInfo.getId()) {
                gradeList.add(0, gameGrade);
            } else {
                gradeList.add(gameGrade);
            }
        }
        return gradeList;
    }

    /**
     * Shows one icon per view in order; views without an icon are hidden.
     */
    public static void showTitleIcons(List<String> titleIcons, ImageView... iconViews) {
        for (int i = 0; i < iconViews.length; i++) {
            boolean hasIcon = ObjectUtils.isNotNull(titleIcons) && i < titleIcons.size() && ObjectUtils.isNotBlank(titleIcons.get(i));
            ViewVisibleUtils.setVisibleGone(iconViews[i], hasIcon);
            if (hasIcon) {
                ImageLoader.displayImage(titleIcons.get(i), iconViews[i]);
            }
        }
    }
}
