package com.game.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import base.sys.utils.MeUserCache;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.ui.profile.GameTaskActivity;
import com.game.ui.profile.VipShopActivity;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;

import widget.ui.view.utils.ViewVisibleUtils;

/**
 * The home screen's start drawer, the own-profile ("me") page: the signed-in user's avatar and
 * name, and a row for each own page that has no other way in from home. The red dots show the
 * "_ME" tips; the pages they lead to clear them.
 */
public class GameSlideMeLayout extends LinearLayout implements View.OnClickListener {

    private static final int[] ROW_IDS = {R.id.id_me_profile_edit_tv, R.id.id_me_avatar_edit_tv,
            R.id.id_me_medal_level_tv, R.id.id_me_top_show_tv, R.id.id_me_card_draw_tv,
            R.id.id_me_synthesis_tv, R.id.id_me_garage_tv, R.id.id_me_task_tv,
            R.id.id_me_vip_shop_tv, R.id.id_me_share_app_tv, R.id.id_me_settings_tv};

    private MicoImageView avatarIv;
    private TextView nameTv;

    public GameSlideMeLayout(Context context) {
        super(context);
        initView(context);
    }

    public GameSlideMeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_layout_game_me_layout, this);
        avatarIv = view.findViewById(R.id.id_me_avatar_iv);
        nameTv = view.findViewById(R.id.id_me_name_tv);
        for (int id : ROW_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Fills the page with the current user and the tip dots. Safe to call again whenever the
     * drawer opens, so that a changed name, avatar or tip shows.
     */
    public void initMessageLayout(FragmentManager fragmentManager) {
        GameAvatarLoader.loadAvatar(MeService.getMeAvatar(), GameImageSource.MID, avatarIv);
        nameTv.setText(MeService.getMeUserName());

        // As on home, the synthesis tip counts only for Male or Female users.
        int synthesis = 0;
        if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
            synthesis = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_ME_MALE);
        } else if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
            synthesis = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_ME_FEMALE);
        }
        showDot(R.id.id_me_medal_dot, NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_MEDAL_ME));
        showDot(R.id.id_me_top_show_dot, NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_ME));
        showDot(R.id.id_me_card_draw_dot, NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_CARD_FREE_ME)
                + NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_ME));
        showDot(R.id.id_me_synthesis_dot, synthesis);
    }

    private void showDot(int dotId, int count) {
        ViewVisibleUtils.setVisibleGone(findViewById(dotId), count > 0);
    }

    @Override
    public void onClick(View view) {
        Activity activity = findActivity(getContext());
        int id = view.getId();
        if (id == R.id.id_me_share_app_tv) {
            // HomePageFragment closes the drawers and shows the app-share sheet.
            GameEvent.postGameEvent(GameEventType.GAME_MAIN_SHOW_APP_SHARE);
            return;
        }
        GameEvent.postGameEvent(GameEventType.GAME_CLOSE_GAME_LIST_DRAWER);
        if (id == R.id.id_me_profile_edit_tv) {
            GameNavigator.openProfileEdit(activity);
        } else if (id == R.id.id_me_avatar_edit_tv) {
            GameNavigator.openAvatarEdit(activity);
        } else if (id == R.id.id_me_medal_level_tv) {
            // No page clears the medal tip of this page, so seeing it here does.
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_MEDAL_ME);
            GameNavigator.openMedalAndLevel(activity);
        } else if (id == R.id.id_me_top_show_tv) {
            GameNavigator.openTopShow(activity);
        } else if (id == R.id.id_me_card_draw_tv) {
            GameNavigator.openTopShowCard(activity);
        } else if (id == R.id.id_me_synthesis_tv) {
            GameNavigator.openTopShowSynthesis(activity, false);
        } else if (id == R.id.id_me_garage_tv) {
            GameNavigator.openGarage(activity);
        } else if (id == R.id.id_me_task_tv) {
            GameNavigator.startActivity(activity, GameTaskActivity.class);
        } else if (id == R.id.id_me_vip_shop_tv) {
            GameNavigator.startActivity(activity, VipShopActivity.class);
        } else if (id == R.id.id_me_settings_tv) {
            GameNavigator.openUserSettings(activity);
        }
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
