/*
 * Static helpers for a muted, looping background video on a TextureView, plus lifecycle calls for
 * the player that accept null. createPlayer makes the player and registers a surface listener.
 * When the texture becomes available, the listener wraps it in a Surface, and preparePlayer
 * resets, configures and prepares the player asynchronously. On prepare the TextureView is scaled
 * to a centre crop and playback starts, and the cover view is hidden once the first frame renders.
 */
package base.sys.activity.auth;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;

import java.lang.ref.WeakReference;

import widget.ui.view.utils.ViewVisibleUtils;

/**
 * MediaPlayer 生命周期工具
 */
public class MediaPlayerLifeCycleUtils {

    /**
     * 暂停
     *
     * @param player MediaPlayer
     */
    public static void pausePlayer(MediaPlayer player) {
        AppLogger.d("MediaPlayerLifeCycleUtils: onPause:" + player);
        if (ObjectUtils.allNotNull(player)) {
            player.pause();
        }
    }

    /**
     * 前台
     *
     * @param player MediaPlayer
     */
    public static void resumePlayer(MediaPlayer player) {
        AppLogger.d("MediaPlayerLifeCycleUtils: onResume:" + player);
        // Starts only when not already playing, so a running player is left as is.
        if (ObjectUtils.allNotNull(player) && !player.isPlaying()) {
            player.start();
        }
    }

    /**
     * 开始
     *
     * @param player MediaPlayer
     * @return MediaPlayer
     */
    public static MediaPlayer ensurePlaying(MediaPlayer player) {
        // An existing player is started as it is; a missing one is replaced by a new MediaPlayer
        // with nothing configured, which the caller must store.
        if (ObjectUtils.allNotNull(player)) {
            player.start();
        } else {
            player = new MediaPlayer();
        }
        return player;
    }

    /**
     * 释放
     *
     * @param player MediaPlayer
     */
    public static void releasePlayer(MediaPlayer player) {
        AppLogger.d("MediaPlayerLifeCycleUtils: onDestroy:" + player);
        if (ObjectUtils.allNotNull(player)) {
            // Stop and release sit in separate try blocks, so release still runs when isPlaying or
            // stop throws; the player cannot be used after this.
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (Throwable e) {
                AppLogger.e(e);
            }

            try {
                player.release();
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    }

    private static void preparePlayer(final Surface surface, final MediaPlayer mediaPlayer, final String videoUrl, final View viewCover, final TextureView textureView) {
        try {
            // reset returns the player to its idle state, so a data source can be set whatever
            // state it was in before.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(videoUrl);
            // 视频循环播放
            mediaPlayer.setLooping(true);
            // 静音
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setSurface(surface);
            // Preparation finishes asynchronously; start waits for the prepared listener below.
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    AppLogger.d("MediaPlayerLifeCycleUtils: onPrepared");
                    // 适应 CenterCrop
                    MediaPlayerLifeCycleUtils.applyVideoScale(ResUtils.dpToPx(264), ResUtils.dpToPx(198), mp.getVideoWidth(), mp.getVideoHeight(), textureView);
                    mediaPlayer.start();
                }
            });


            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    AppLogger.d("MediaPlayerLifeCycleUtils: OnInfoListener what:" + what + ", extra:" + extra);
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // The cover stays visible until the first video frame is rendered.
                        ViewVisibleUtils.setVisibleGone(viewCover, false);
                    }
                    // false reports the info as not handled.
                    return false;
                }
            });

        } catch (Throwable ev) {
            AppLogger.e(ev);
        }
    }


    /**
     * Playback begins only after the listener sees the texture's surface become available. The
     * player is returned even if attaching the listener failed, and null is returned only when the
     * constructor throws.
     */
    public static MediaPlayer createPlayer(Context context, String videoUrl, TextureView textureView, View viewCover) {
        MediaPlayer mediaPlayer = null;
        try {
            mediaPlayer = new MediaPlayer();
            textureView.setSurfaceTextureListener(new PlayerSurfaceListener(mediaPlayer, textureView, videoUrl, viewCover));

        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return mediaPlayer;
    }

    /**
     * Video Scale
     *
     * @param screenWidth  显示区域宽度
     * @param screenHeight 显示区域高度
     * @param videoWidth   视频宽度
     * @param videoHeight  视频高度
     * @param textureView  textureView
     */
    private static void applyVideoScale(int screenWidth, int screenHeight, int videoWidth, int videoHeight, View textureView) {

        if (ObjectUtils.isNull(textureView)) {
            return;
        }

        // A size that is not positive, such as the zero video size reported for a source with no
        // video, leaves the view unscaled.
        if (videoWidth <= 0 || videoHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        // CenterCrop
        float scale = Math.max((float) screenHeight / (float) videoHeight, (float) screenWidth / (float) videoWidth);
        // Pivot
        textureView.setPivotX(screenWidth / 2);
        // The pivot is the centre of the display area, using integer halves, so scaling grows the
        // view equally on both sides.
        textureView.setPivotY(screenHeight / 2);

        // The factors are relative to screenWidth and screenHeight. Example: an area of 300x200
        // and a video of 100x100 give scale = max(2, 3) = 3, scaleX = 100*3/300 = 1.0 and scaleY =
        // 100*3/200 = 1.5, so the view grows vertically around its centre and the overflow is
        // cropped.
        float scaleX = (float) videoWidth * scale / (float) screenWidth;
        float scaleY = (float) videoHeight * scale / (float) screenHeight;

        textureView.setScaleX(scaleX);
        textureView.setScaleY(scaleY);
    }

    /**
     * Waits for the TextureView to have a surface before preparing. The player and view are held
     * through weak references, while the cover view is held strongly.
     */
    private static class PlayerSurfaceListener implements TextureView.SurfaceTextureListener {

        public PlayerSurfaceListener(MediaPlayer mediaPlayer, TextureView textureView, String videoUrl, View viewCover) {
            mediaPlayerWeakReference = new WeakReference<MediaPlayer>(mediaPlayer);
            textureViewWeakReference = new WeakReference<TextureView>(textureView);
            this.videoUrl = videoUrl;
            this.viewCover = viewCover;
        }

        private WeakReference<MediaPlayer> mediaPlayerWeakReference;
        private WeakReference<TextureView> textureViewWeakReference;
        private View viewCover;
        private String videoUrl;
        private Surface playerSurface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            MediaPlayer mediaPlayer = mediaPlayerWeakReference.get();
            TextureView textureView = textureViewWeakReference.get();
            // Does nothing once the player has been collected; a collected TextureView only skips
            // the scaling.
            if (ObjectUtils.allNotNull(mediaPlayer)) {
                AppLogger.d("MediaPlayerLifeCycleUtils: onSurfaceTextureAvailable");
                // The wrapping Surface is kept so it can be released when the texture is
                // destroyed.
                playerSurface = new Surface(surface);
                preparePlayer(playerSurface, mediaPlayer, videoUrl, viewCover, textureView);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (playerSurface != null) {
                playerSurface.release();
                playerSurface = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
