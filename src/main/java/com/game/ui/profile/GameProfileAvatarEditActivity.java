/*
 * Lets the signed-in user change their avatar, either by picking an image from the server's
 * default avatar grid or by choosing an album image, which is uploaded as soon as it is picked.
 * Three fields hold the pending choice: the local path of the latest album pick, the file id to
 * save, and whether an upload is still running. Pull-to-refresh asks for the default avatar list,
 * and the results of that request, the upload and the final profile update all come back as Otto
 * events filtered by this activity's name. Saving either sends the chosen file id at once or waits
 * behind a loading dialog until the upload result arrives.
 */
package com.game.ui.profile;

import com.lanvalix.dialog.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.net.apihandler.GameUserDefaultAvatarHandler;
import com.game.net.apihandler.GameUserUpdateHandler;
import com.game.ui.adapter.GameDefaultSelectAdapter;
import com.game.util.log.GameLogger;
import com.lanvalix.api.FileUploadRequests;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.imageloader.LocalImageLoader;
import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.main.widget.GridSpacingDecoration;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.md.user.edit.view.MDUserInfoEditBaseActivity;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.UploadFileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.navigation.ImageNavigator;
import com.lanvalix.dialog.ToastUtils;

import app.game.net.GameUserRequests;

import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameProfileAvatarEditActivity extends MDUserInfoEditBaseActivity implements
        CommonToolbar.OnToolbarClickListener,
        NiceSwipeRefreshLayout.NiceRefreshListener {


    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_recycler_view)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.id_edit_avatar_save_view)
    View saveView;

    /**
     * Local file of the latest album pick; cleared once its upload succeeds, when a default avatar
     * is chosen, or when a failed upload is reset.
     */
    private String newAvatarPath;
    /**
     * File id that will be saved: either the tag of a chosen default avatar or the fid returned by
     * a successful upload.
     */
    private String newAvatarFid;
    /**
     * True from the start of an upload until its result arrives or a default avatar is chosen; a
     * running upload counts as a change.
     */
    private boolean avatarUploading = false;

    private GameDefaultSelectAdapter avatarAdapter;

    /**
     * Lives in the recycler header, so it is looked up in onCreate and not bound by ButterKnife.
     */
    MicoImageView avatarIv;

    private void loadCurrentAvatar() {
        GameAvatarLoader.displayImage(MeService.getMeAvatar(), GameImageSource.SUPER_LARGE, avatarIv);
    }

    private boolean isAvatarChanged() {
        return avatarUploading || ObjectUtils.isNotBlank(newAvatarFid);
    }

    /**
     * Without a new fid this re-sends the current avatar, so the request can still complete and
     * close the screen.
     */
    private void updateUserAvatar() {
        String currentAvatar = MeService.getMeAvatar();
        String avatar = currentAvatar;
        if (ObjectUtils.isNotBlank(newAvatarFid)) {
            avatar = newAvatarFid;
        }
        GameUserRequests.updateUserField(getActivityName(), avatar);
    }

    @Override
    public void onNavigationClick() {
        handleBack();
    }

    @Override
    protected boolean isInfoChanged() {
        return isAvatarChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_avatar_edit_select_layout);
        commonToolbar.setToolbarClickListener(this);

        // Inflated with no parent because the recycler adds it as a header view, which supplies
        // the layout params.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_game_avatar_edit_select_layout_header, null);
        avatarIv = headerView.findViewById(R.id.id_user_avatar_iv);
        customAvatarView = headerView.findViewById(R.id.id_custom_your_avatar_view);

        loadCurrentAvatar();

        ViewUtil.setOnClickListener(avatarIv, new RecyclerClickListener(this) {
            @Override
            protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
                ImageNavigator.openImageSelect(activity, getActivityName(), ImageFilterSourceType.ALBUM_EDIT_AVATAR);
            }
        });

        // Picking a default avatar drops any album state, so a later upload result fails the
        // avatarUploading checks in OnUploadResult and is ignored.
        avatarAdapter = new GameDefaultSelectAdapter(this, new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView parent, View view, int position, AppCompatActivity activity) {
                String fid = (String) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotBlank(fid)) {
                    avatarAdapter.setSelectedAvatar(fid);

                    avatarUploading = false;
                    newAvatarPath = null;
                    newAvatarFid = fid;

                    GameAvatarLoader.displayImage(newAvatarFid, GameImageSource.ORIGIN_IMAGE, avatarIv);
                }
            }
        });

        // Marks the user's current avatar in the grid before the list has loaded.
        avatarAdapter.setSelectedAvatar(MeService.getMeAvatar());

        View failedView = pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed);
        ViewUtil.setOnClickListener(failedView.findViewById(R.id.id_load_refresh), new RecyclerClickListener(this) {
            @Override
            protected void onNonRecyclerClick(View v, AppCompatActivity activity) {
                pullRefreshLayout.startRefresh();
            }
        });

        NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        recyclerView.setLoadEnable(false);
        recyclerView.addHeaderView(headerView);

        // Four columns with 8dp between cells and 16dp at the outer edges; the same column count
        // is passed to gridLayout below.
        GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4, ResUtils.dpToPx(8.0F));
        decoration.setEdgeSpacing(ResUtils.dpToPx(16.0F));

        recyclerView.setLoadOffset(-1).withItemDecoration(decoration).gridLayout(4);
        recyclerView.setAdapter(avatarAdapter);

        ViewVisibleUtils.setVisibleGone(customAvatarView, true);
        ViewVisibleUtils.setVisibleGone(saveView, true);

        pullRefreshLayout.setNiceRefreshListener(this);
        // The refresh calls onRefresh, which requests the default avatar list; its result event
        // fills the grid.
        pullRefreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        ImageViewHelper.clearImage(avatarIv);
        super.onDestroy();
    }

    @Override
    @OnClick(R.id.id_edit_avatar_save_view)
    protected void onSaveIn() {
        boolean isChanged = isInfoChanged();
        if (isChanged) {
            showLoadingDialog();

            // The loading dialog stays up; OnUploadResult sees it showing and calls
            // updateUserAvatar once the upload succeeds.
            if (avatarUploading) { // wait for uploading avatar
                return;
            }

            // A path that is set while no upload is running means an earlier upload failed without
            // being reset, so saving uploads it again.
            if (ObjectUtils.isNotBlank(newAvatarPath)) {
                avatarUploading = true;
                FileUploadRequests.uploadSingleFile(getActivityName(), this.newAvatarPath);
            } else {
                updateUserAvatar();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onExtraFirstOptionClick() {
    }

    @Override
    public void onExtraSecondOptionClick(View v) {
    }

    @Override
    public void onRefresh() {
        GameUserRequests.requestDefaultAvatar(getActivityName());
    }

    @Override
    public void onLoadMore() {
    }

    View customAvatarView;


    /**
     * Drops the result if the header image view is gone; otherwise a success stores the fid, and a
     * failure clears the uploading flag and may roll the avatar back.
     */
    @Subscribe
    public void OnUploadResult(UploadFileHandler.Result result) {
        // Only the upload of the latest album pick counts; an earlier pick's result is dropped.
        if (result.isSenderEqualTo(getActivityName()) && ObjectUtils.isEqualNonNull(result.filePath, newAvatarPath)) {
            if (ObjectUtils.isNull(avatarIv)) {
                return;
            }

            if (result.flag) {
                GameLogger.d("UploadFileHandler result avatarNewFid:" + this.newAvatarFid + ",isAvatarUploading:"
                        + this.avatarUploading);
                if (avatarUploading) {
                    this.newAvatarPath = null;
                    this.newAvatarFid = result.fid;

                    avatarUploading = false;

                    // The profile is updated now only if Save was already pressed; otherwise the
                    // fid waits for onSaveIn.
                    if (ObjectUtils.isNotNull(loadingDialog) && loadingDialog.isShowing()) {
                        updateUserAvatar();
                    }
                }
            } else if (avatarUploading) {
                avatarUploading = false;

                GameLogger.d("UploadFileHandler result.errorCode:" + result.errorCode);

                // When Save is waiting, the dialog is closed and the update-failure text is passed
                // as the fallback message; otherwise only the error code is handled.
                if (ObjectUtils.isNotNull(loadingDialog) && loadingDialog.isShowing()) {
                    ProgressDialog.dismissSafely(loadingDialog);
                    boolean isDone = ApiErrorHandler.handleSensitiveError(result.errorCode, ResUtils.getStringOrEmpty(R.string.profile_update_fail));
                    resetAvatar(isDone);
                } else {
                    boolean isDone = ApiErrorHandler.handleSensitiveErrorCode(result.errorCode);
                    resetAvatar(isDone);
                }
            }
        }
    }

    /**
     * On success the grid gets the server's list and shows its normal state; on failure refreshing
     * just stops.
     */
    @Subscribe
    public void onGameUserDefaultAvatarHandlerResult(GameUserDefaultAvatarHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                if (ObjectUtils.allNotNull(avatarAdapter, pullRefreshLayout)) {
                    pullRefreshLayout.completeRefresh();
                    avatarAdapter.setData(result.userDefaultAvatars);
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                }
            } else {
                pullRefreshLayout.stopRefresh();
            }
        }
    }

    /**
     * Ignores the event while the toolbar field is null.
     */
    @Subscribe
    public void onImageFilterEvent(MDImageFilterEvent event) {
        if (!ObjectUtils.isNotNull(commonToolbar)) {
            return;
        }

        if (ObjectUtils.isNotBlank(event.newImagePath)) {
            avatarAdapter.setSelectedAvatar(event.newImagePath);

            // The upload starts right away rather than on Save, and the picked file is shown
            // locally while it runs.
            avatarUploading = true;
            this.newAvatarPath = event.newImagePath;
            LocalImageLoader.displayLocalFile(this.newAvatarPath, avatarIv);
            FileUploadRequests.uploadSingleFile(getActivityName(), this.newAvatarPath);
        }
    }


    /**
     * Success shows a toast and closes the screen; failure shows the error and leaves the screen
     * open so the user can retry.
     */
    @Subscribe
    public void onUpdateUserInfoResult(GameUserUpdateHandler.Result result) {
        if (result.sender.equals(getActivityName())) {
            super.dismissLoadingDialog();
            if (result.flag) {
                ToastUtils.show(R.string.profile_update_succ);
                finish();
            } else {
                ApiErrorHandler.handleSensitiveError(result.errorCode, ResUtils.getStringOrEmpty(R.string.profile_update_fail));
            }
        }
    }

    /**
     * Restores the grid selection and the header image to the current avatar only when the error
     * handler reports it handled the code; newAvatarFid is left untouched.
     */
    private void resetAvatar(boolean isDone) {
        if (isDone) {
            avatarAdapter.setSelectedAvatar(MeService.getMeAvatar());
            loadCurrentAvatar();
            newAvatarPath = null;
        }
    }

}
