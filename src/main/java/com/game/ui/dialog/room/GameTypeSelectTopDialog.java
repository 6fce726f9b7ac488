/*
 * Shows a full-screen, top-anchored game picker that lists playable games in a three-column grid.
 * For guidance it can overlay a mask that leaves one game cell uncovered under a finger image.
 * showTopDialog sets guideEnabled, reportKind and the listener before showing. guideEnabled then
 * decides cancelability, window dim, grid scrolling and whether a root tap closes the dialog. The
 * highlighted game comes from the ad source game type stored in DeviceInfoPref. Guide placement
 * runs in posted runnables so that cell sizes and window positions are read after layout. Choosing
 * a game sends an account request, clears the stored type and the new-user tip, notifies the
 * listener and ends guidance.
 */
package com.game.ui.dialog.room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import base.sys.activity.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.game.info.GameInfoCache;
import app.game.info.GameInfoManager;
import app.game.net.GameUserRequests;
import app.pref.GameTipPointApkPref;
import app.util.ObjectUtils;
import app.util.ResUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.friends.android.R;
import com.game.model.HomeGuideReportKind;
import com.game.model.room.GameInfo;
import com.game.ui.adapter.GameTypeSelectAdapter;
import com.lanvalix.data.model.GameType;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDBaseDialog;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.md.main.widget.GridSpacingDecoration;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.utils.BasicStatsLogger;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

import widget.nice.rv.NiceRecyclerView;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameTypeSelectTopDialog extends MDSimpleDialogFragment {

    /**
     * Shared by all instances. It is set after showDialog and cleared in dismiss() and onCancel().
     */
    public static boolean isShowing = false;

    @BindView(R.id.id_game_select_recycler_view)
    PullRefreshLayout gameSelectRecyclerView;
    @BindView(R.id.id_root_layout)
    View rootView;
    @BindView(R.id.id_line_guide_shadow_view)
    RelativeLayout lineGuideShadowView;
    @BindView(R.id.id_guide_select_game_single_top_view)
    View guideSelectSingleGameTopView;
    // 左部区域
    @BindView(R.id.id_guide_select_game_left_view)
    View guideSelectSingleGameleftView;
    // 右部区域
    @BindView(R.id.id_guide_select_game_right_view)
    View guideSelectSingleGameRightView;
    // 底部区域
    @BindView(R.id.id_single_game_bottom_view)
    View guideSelectSingleGameBottomView;
    @BindView(R.id.id_select_game_single_layout)
    RelativeLayout guideSelectSingleGameLayout;
    @BindView(R.id.id_select_game_single_tap_layout)
    LinearLayout selectGameSingleTapLayout;
    @BindView(R.id.id_select_game_single_finger_image)
    MicoImageView guideSelectSingleGameFingerImage;
    @BindView(R.id.id_dialog_top_img)
    ImageView dialogTopImg;

    /**
     * Created in setupGameList. positionGuideForType depends on it, and it only runs after
     * setupGameList has built the adapter.
     */
    private GameTypeSelectAdapter gameAdapter;
    private OnGameTypeSelectListener listener;
    /**
     * Picks the report code when the chosen game differs from the ad source game. Null, or any
     * kind other than NEWUSER or OLDUSER, sends no request in that case.
     */
    private HomeGuideReportKind reportKind;
    /**
     * While true, the dialog is not dimmed, the grid does not scroll and root taps are ignored.
     * The first item selection sets it to false.
     */
    private boolean guideEnabled = true;
    private GridSpacingDecoration spaceDecoration;

    @OnClick({R.id.id_root_layout})
    public void onSelectGame(View v){
        switch (v.getId()){
            case R.id.id_root_layout:
                // While guiding, root taps are swallowed so a game must be picked; after a
                // selection, the same tap closes the dialog.
                if (!guideEnabled) {
                    dismiss();
                }
                break;
        }
    }

    public static GameTypeSelectTopDialog showTopDialog(FragmentManager manager,
                                                     OnGameTypeSelectListener listener,
                                                     boolean guideEnabled, HomeGuideReportKind reportKind){
        GameTypeSelectTopDialog dialog = new GameTypeSelectTopDialog();
        dialog.guideEnabled = guideEnabled;
        dialog.reportKind = reportKind;
        dialog.listener = listener;
        // Runs before the view exists, so it returns at the null lineGuideShadowView check. The
        // real guide setup happens at the end of setupGameList.
        dialog.showGuide();
        // Back press and outside touch cancel only when guidance is off; this is set once here and
        // not changed after a selection.
        dialog.setCancelable(!guideEnabled);
        dialog.showDialog(manager);
        isShowing = true;
        return dialog;
    }

    public interface OnGameTypeSelectListener{
        void onGameTypeSelected(GameType gameType, GameTypeSelectTopDialog dialog);
    }

    /**
     * Both standard show overloads do nothing, so showTopDialog goes through showDialog instead.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return 0;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
    }

    /**
     * Shared by the dialog's applyWindowParams and by updateWindowParams, so the dim follows
     * guideEnabled at creation and whenever the guide is refreshed.
     */
    protected void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.dimAmount = guideEnabled ? 0f : 0.5f;
    }

    /**
     * Before the dialog exists, getDialog() returns null and nothing is applied.
     */
    private void updateWindowParams() {
        Dialog dialog = getDialog();
        if (ObjectUtils.isNull(dialog)) {
            return;
        }
        Window window = dialog.getWindow();
        if (ObjectUtils.isNotNull(window)) {
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            this.applyLayoutParams(windowLayoutParams);
            window.setAttributes(windowLayoutParams);
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window setup is routed through applyLayoutParams, so the first layout already fills the
        // screen with top gravity.
        return new MDBaseDialog(getContext()) {
            @Override
            protected void applyWindowParams() {
                Window window = getWindow();
                if (ObjectUtils.isNotNull(window)) {
                    WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
                    GameTypeSelectTopDialog.this.applyLayoutParams(windowLayoutParams);
                    window.setAttributes(windowLayoutParams);
                }
            }
        };

    }

    @Override
    public void bindViews(View rootView) {
        setupGameList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_dialog_game_select_top;
    }

    /**
     * Builds the adapter with its click handler, configures the grid, loads and optionally
     * reorders the games, places the top image, and finally runs showGuide now that the views are
     * bound.
     */
    private void setupGameList() {
        gameAdapter = new GameTypeSelectAdapter(getActivity(), new RecyclerClickListener(((BaseActivity)getActivity())) {

            @Override
            protected void onRecyclerItemClick(RecyclerView parent, View itemView, int position, AppCompatActivity activity) {
                // Each item view carries its GameInfo as a tag. A view without one, or a click
                // after the listener was cleared, does nothing.
                GameInfo gameInfo = (GameInfo) ViewUtil.getTag(itemView, R.id.info_tag);
                if (ObjectUtils.isNotNull(gameInfo) && ObjectUtils.isNotNull(listener)) {
                    // The stored ad source type is read here, before it is reset to 0 further
                    // down.
                    GameType gameType = GameType.valueOf(DeviceInfoPref.getAdFromGameType());
                    if (GameType.NotSupport != gameType && !GameType.isLorneNo(gameType)) {
                        BasicStatsLogger.logBasicEventWithResult("game_guide_tip_click", String.valueOf(gameType.value));
                    }
                    // A pick matching the ad source game is reported as EXTENSIONUSER whatever
                    // reportKind is. For example, stored type 5 and item id 5 gives EXTENSIONUSER,
                    // while item id 7 uses reportKind.
                    if (gameType.value == gameInfo.getId()) {
                        GameUserRequests.requestAccountInfo(GameTypeSelectTopDialog.this.resolveTag(),gameInfo.getId(),HomeGuideReportKind.EXTENSIONUSER.code);
                    } else {
                        if (ObjectUtils.isNotNull(reportKind)) {
                            if (reportKind == HomeGuideReportKind.NEWUSER) {
                                GameUserRequests.requestAccountInfo(GameTypeSelectTopDialog.this.resolveTag(),gameInfo.getId(),HomeGuideReportKind.NEWUSER.code);
                            } else if (reportKind == HomeGuideReportKind.OLDUSER) {
                                GameUserRequests.requestAccountInfo(GameTypeSelectTopDialog.this.resolveTag(),gameInfo.getId(),HomeGuideReportKind.OLDUSER.code);
                            }
                        }
                    }
                    // Clears the stored ad source type and the new-user guide tip point only after
                    // the request above has been sent.
                    DeviceInfoPref.saveAdFromGameType(0);
                    GameTipPointApkPref.dismissTipPoint("GAME_NEW_USER_NEW_GUIDE");

                    listener.onGameTypeSelected(GameType.valueOf(gameInfo.getId()), GameTypeSelectTopDialog.this);
                    // Guidance ends here, so a later root tap dismisses the dialog unless the
                    // listener has already closed it through the passed reference.
                    guideEnabled = false;
                }
            }

        });

        // Pull-to-refresh and load-more are both off, so the list only changes through setData.
        gameSelectRecyclerView.setEnabled(false);

        NiceRecyclerView recyclerView = gameSelectRecyclerView.getRecyclerView();


        recyclerView.setLoadEnable(false);
        recyclerView.setVerticalScrollBarEnabled(true);
        // Three columns, with 21dp given to the decoration, 14dp horizontal spacing and 6dp
        // vertical spacing.
        spaceDecoration = new GridSpacingDecoration(getContext(), 3, ResUtils.dpToPx(21));
        spaceDecoration.setHorizontalSpacing(ResUtils.dpToPx(14));
        spaceDecoration.setVerticalSpacing(ResUtils.dpToPx(6));
        // The grid scrolls only when guidance is off.
        recyclerView.setLoadOffset(-1).withItemDecoration(spaceDecoration).gridLayoutScrollable(3, !guideEnabled);

        List<GameInfo> gameInfoList = GameInfoCache.loadPlayableGameInfos(false);

        // 按活动配置的 gameIds 顺序重排游戏列表
        if (ObjectUtils.isNotBlank(MeExtendPref.getActivityInfo())) {
            JsonObjectWrapper activityInfoObj = new JsonObjectWrapper(MeExtendPref.getActivityInfo());
            if (ObjectUtils.isNotNull(activityInfoObj)) {
                JsonObjectWrapper resultObj = activityInfoObj.getNode("result");
                if (ObjectUtils.isNotNull(resultObj)) {
                    List<Integer> gameIds = new ArrayList<>();
                    JsonObjectWrapper gameIdsJSONArray = resultObj.getNode("gameIds");
                    if (ObjectUtils.isNotNull(gameIdsJSONArray) && gameIdsJSONArray.isArray()) {
                        int length = gameIdsJSONArray.size();
                        // An empty or missing gameIds array leaves the loaded order unchanged.
                        if (length > 0) {
                            for (int i=0;i<length;i++){
                                gameIds.add(gameIdsJSONArray.getIntAt(i));
                            }

                            // The loaded list is copied, cleared and refilled in gameIds order.
                            // Games whose ids are not listed are left out, and an id listed twice
                            // adds the game twice; for example, ids [3,1] over games 1,2,3 give
                            // 3,1.
                            List<GameInfo> gameInfoListNew = new ArrayList<>();
                            gameInfoListNew.addAll(gameInfoList);
                            gameInfoList.clear();

                            for (int i=0;i<gameIds.size();i++){
                                int gameId = gameIds.get(i);
                                for (int j=0;j<gameInfoListNew.size();j++){
                                    GameInfo gameInfo = gameInfoListNew.get(j);
                                    if(gameId == gameInfo.getId()){
                                        gameInfoList.add(gameInfo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        gameAdapter.setData(gameInfoList);
        recyclerView.setAdapter(gameAdapter);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialogTopImg.getLayoutParams();
        // Worked example with a 1080 px screen at 3 px per dp: (1080 − 72 − 24) / 4 + 36 − 150 =
        // 246 + 36 − 150 = 132 px.
        int left = (ResUtils.getScreenWidth() - ResUtils.dpToPx(12) * 2 - ResUtils.dpToPx(8)) / 4 + ResUtils.dpToPx(12) - ResUtils.dpToPx(50);
        layoutParams.leftMargin = left;
        // setMarginStart exists from API 17; below that, only leftMargin applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(left);
        }
        dialogTopImg.setLayoutParams(layoutParams);
        // With the views bound, showGuide passes its null check this time and can position the
        // guide.
        showGuide();
    }



    /**
     * Does nothing until the views are bound. When guiding, an unknown or isLorneNo ad type shows
     * the generic shadow overlay, and any other type gets the single-game highlight. Both branches
     * are posted so they run after the root view is laid out.
     */
    private void showGuide() {
        if (ObjectUtils.isNull(lineGuideShadowView)) {
            return;
        }
        updateWindowParams();
        if (guideEnabled) {
            GameType gameType = GameType.valueOf(DeviceInfoPref.getAdFromGameType());
            if (GameType.NotSupport == gameType || GameType.isLorneNo(gameType)) {
                rootView.post(new Runnable() {
                    @Override public void run() {
                        ViewVisibleUtils.setVisibleGone(lineGuideShadowView,true);
                        ViewVisibleUtils.setVisibleGone(guideSelectSingleGameLayout,false);
                    }
                });
            } else {

                // The show event is logged only for a specific ad game type, the same condition
                // the click handler uses for its click event.
                BasicStatsLogger.logBasicEventWithResult("game_guide_tip_show", String.valueOf(gameType.value));
                rootView.post(new Runnable() {
                    @Override public void run() {
                        positionGuideForType(gameType);
                    }
                });
            }
        }
    }

    @Override
    public void dismiss() {
        // The static flag is reset after the base dismissal.
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void onDestroyView() {
        // Clearing the listener here makes later item clicks do nothing because of the null check
        // in the click handler.
        listener = null;
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener = null;
        // Reset here as well as in dismiss, so cancelling by back press or outside touch also
        // clears the flag.
        isShowing = false;
        super.onCancel(dialog);
    }

    /**
     * Highlights the given game's cell. If the game has no name, is not in the adapter, or its
     * cell view is not attached, the generic shadow overlay is shown instead.
     */
    private void positionGuideForType(GameType type) {
        if (ObjectUtils.isNotNull(type)) {
            int position = gameAdapter.indexOfType(type);
            if (ObjectUtils.isBlank(GameInfoManager.getGameName(type.value)) || position < 0) {
                ViewVisibleUtils.setVisibleGone(lineGuideShadowView,true);
                ViewVisibleUtils.setVisibleGone(guideSelectSingleGameLayout,false);
                return;
            }

            ViewVisibleUtils.setVisibleGone(lineGuideShadowView,false);
            ViewVisibleUtils.setVisibleGone(guideSelectSingleGameLayout,true);

            NiceRecyclerView recyclerView = gameSelectRecyclerView.getRecyclerView();
            // getChildAt indexes the currently attached child views, which lines up with the
            // adapter position when the grid is showing from its first item.
            View tapView = recyclerView.getChildAt(position);
            if (ObjectUtils.isNotNull(tapView)) {
                // 游戏单元格宽度为基准
                int cellWidth = tapView.getWidth() + ResUtils.dpToPx(14);
                // Positions past 5, meaning beyond the first two rows of three, scroll the grid to
                // its last item.
                if (position > 5) {
                    recyclerView.scrollToPosition(gameAdapter.getItemCount() - 1);
                }
                // 获取单元格 坐标
                int[] tapLocation = new int[2];
                tapView.getLocationInWindow(tapLocation);
                // Subtracting 7dp, half of the 14dp spacing, together with the 14dp added to
                // cellWidth leaves an uncovered strip from 7dp left of the cell to 7dp right of
                // it.
                final int leftX = tapLocation[0] - ResUtils.dpToPx(7);
                final int topY = tapLocation[1];


                //左
                FrameLayout.LayoutParams leftMaskParams = (FrameLayout.LayoutParams) guideSelectSingleGameleftView.getLayoutParams();
                FrameLayout.LayoutParams rightMaskParams = (FrameLayout.LayoutParams) guideSelectSingleGameRightView.getLayoutParams();
                RelativeLayout.LayoutParams topMaskParams = (RelativeLayout.LayoutParams) guideSelectSingleGameTopView.getLayoutParams();
                // The screen width stored in DeviceInfoPref is the total that the left mask, the
                // cell and the right mask must add up to.
                final int widthPixels = DeviceInfoPref.getScreenWidth();

                // For rows 2 and later (position / 3 >= 2), the top mask uses this fixed height;
                // for example, position 7 is row 2. The first two rows use the cell's window y
                // directly.
                int intervalY = ResUtils.dpToPx(503) - tapView.getHeight();

                if (position / 3 >= 2) {
                    topMaskParams.height = intervalY;
                } else {
                    topMaskParams.height = topY;
                }

                guideSelectSingleGameTopView.setLayoutParams(topMaskParams);

                leftMaskParams.width = leftX;
                guideSelectSingleGameleftView.setLayoutParams(leftMaskParams);
                // The right mask takes the remainder; for example, width 1080, cellWidth 330 and
                // leftX 40 leave 710.
                rightMaskParams.width = widthPixels - cellWidth - leftX;
                guideSelectSingleGameRightView.setLayoutParams(rightMaskParams);

                ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, guideSelectSingleGameFingerImage);
                // Posted so that the tap layout's own width is known. It is centred on the cell,
                // for example 40 + 330/2 − 120/2 = 145.
                selectGameSingleTapLayout.post(new Runnable() {
                    @Override public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectGameSingleTapLayout.getLayoutParams();

                        params.leftMargin = (leftX + cellWidth / 2) - selectGameSingleTapLayout.getWidth() / 2;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.setMarginStart((leftX + cellWidth / 2) - selectGameSingleTapLayout.getWidth() / 2);
                        }
                        selectGameSingleTapLayout.setLayoutParams(params);
                    }
                });
            } else {
                // The cell view is not attached, so the generic shadow overlay is used instead of
                // a highlight.
                ViewVisibleUtils.setVisibleGone(lineGuideShadowView,true);
                ViewVisibleUtils.setVisibleGone(guideSelectSingleGameLayout,false);
            }

        }
    }
}
