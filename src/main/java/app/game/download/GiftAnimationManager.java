/*
 * Describes the fixed set of firework and sweet gift effects, plays them on the given gift
 * layouts, and makes sure each effect archive is on disk before it is needed. Entities come from
 * createGiftEntity, which sets the effect URL, asset names, duration and goodsId.
 * downloadGiftEffect skips effects that are already extracted or already in flight, then hands a
 * timestamped zip path to GiftDownloader on an rx IO thread. downloadingEffects is the shared
 * in-flight set: GiftDownloader adds each URL through markDownloading, and removeDownloading must
 * clear it before the same URL can be fetched again.
 */
package app.game.download;

import android.view.View;

import base.common.logger.AppLogger;
import base.sys.utils.UserProfileFetcher;

import lib.core.file.FileUtils2;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.goods.GiftAnimationEntity;
import com.game.sys.storage.GiftPaths;
import com.game.sys.storage.GiftZipPaths;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.DebugLogger;
import com.game.util.log.GameLogger;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameViewStub;
import com.game.widget.RamadanGiftLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GiftAnimationManager extends UserProfileFetcher {
    /*是否在下载中*/
    private static final ConcurrentHashMap<String, Integer> downloadingEffects = new ConcurrentHashMap<>(2);

    /**
     * 清除特效文件
     */
    public static void clearGiftEffectFiles() {
        // just(0).observeOn(io) only moves the body onto the IO scheduler, where it deletes the
        // extracted directory of each of the seven known effects under the gift directory. It
        // leaves downloadingEffects untouched.
        rx.Observable.just(Integer.valueOf(0)).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object unused) {
                        List<GiftAnimationEntity> list = new ArrayList<>();

                        list.add(createGiftEntity(GoodsType.SWEET_FOOD_1));
                        list.add(createGiftEntity(GoodsType.SWEET_FOOD_9));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_1));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_2));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_3));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_4));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_5));

                        for (GiftAnimationEntity e : list) {
                            // The try sits inside the loop so that one failed delete is logged and
                            // the remaining effects are still cleared.
                            try {
                                File giftFile = new File(GiftPaths.getGiftDir(), e.getEffectFileDir());
                                if (giftFile.exists()) {
                                    GameLogger.d("clearGiftEffectFile:" + e.effect + "," + giftFile.getAbsolutePath());
                                    FileUtils2.deleteFile(giftFile.getAbsolutePath());
                                }
                            } catch (Throwable throwable) {
                                AppLogger.e(throwable);
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        AppLogger.e(th);
                    }
                });
    }

    public static void preloadGiftAnimations() {
        // Uses the same seven effects as clearGiftEffectFiles with preload=true, which makes
        // GiftDownloader use getFileDownloadClient instead of newFileDownloadClient. Effects
        // already on disk or in flight are skipped inside downloadGiftEffect.
        rx.Observable.just(Integer.valueOf(0)).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object unused) {
                        List<GiftAnimationEntity> list = new ArrayList<>();

                        list.add(createGiftEntity(GoodsType.SWEET_FOOD_1));
                        list.add(createGiftEntity(GoodsType.SWEET_FOOD_9));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_1));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_2));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_3));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_4));
                        list.add(createGiftEntity(GoodsType.FIRE_CRACKER_5));

                        for (GiftAnimationEntity e : list) {
                            if (ObjectUtils.isNotNull(e)) {
                                downloadGiftEffect(e, true);
                            }
                        }
                    }
                });
    }

    /**
     * Until this runs for a URL, isDownloading keeps returning true for it and downloadGiftEffect
     * returns early for that effect.
     */
    public static void removeDownloading(String url) {
        synchronized (downloadingEffects) {
            downloadingEffects.remove(url);
        }
    }

    public static boolean isDownloading(String url) {
        // A blank URL is never reported as in flight; markDownloading likewise never stores one.
        if (ObjectUtils.isBlank(url)) {
            return false;
        }
        synchronized (downloadingEffects) {
            return downloadingEffects.containsKey(url);
        }
    }

    public static void playGiftByGoodsId(long bid, long goodsId) {
        // GoodsType.valueOf takes an int here, so ids above Integer.MAX_VALUE are dropped rather
        // than cast into a wrong value. Despite the name, nothing is played; the gift's effect is
        // only queued for download with preload=false.
        if (goodsId > Integer.MAX_VALUE) {
            return;
        }
        GiftAnimationEntity gitfEntity = createGiftEntity(GoodsType.valueOf((int) goodsId));
        if (ObjectUtils.isNotNull(gitfEntity)) {
            gitfEntity.bid = bid;
            downloadGiftEffect(gitfEntity, false);
        }
    }

    /**
     * Firework ids build the entity for that id and add it to gameGiftLayout. Sweet ids ignore the
     * exact id and pick SWEET_FOOD_1 when gift_category_id is true, otherwise SWEET_FOOD_9, then
     * inflate gameViewStub and add the animation to its candy frame. With isShowExistGift false,
     * the effect is then downloaded; for an id of neither kind the entity stays null and
     * downloadGiftEffect returns at once. Any throwable is logged.
     */
    public static void showGiftAnimation(long bid, long digital, GameGiftLayout gameGiftLayout,
                                         boolean isShowExistGift, GameViewStub gameViewStub, boolean gift_category_id) {
        GiftAnimationEntity gitfEntity = null;
        try {
            if (GoodsType.isFireCracker(digital)) {//礼物ID为烟花礼物数字
                gitfEntity = createGiftEntity(GoodsType.valueOf(digital));
                if (ObjectUtils.isNull(gitfEntity)) {
                    return;
                }
                gitfEntity.bid = bid;
                //播放礼物动画
                gameGiftLayout.addGiftAnimation(gitfEntity);
            } else if (GoodsType.isSweetFood(digital)) {
                gitfEntity = gift_category_id ? createGiftEntity(GoodsType.SWEET_FOOD_1) :
                        createGiftEntity(GoodsType.SWEET_FOOD_9);
                gitfEntity.bid = bid;

                View view = ViewStubUtils.inflate(gameViewStub, true);
                RamadanGiftLayout ramadanGiftLayout = (RamadanGiftLayout) view.findViewById(R.id.id_candy_frame);
                ramadanGiftLayout.addGiftAnimation(digital, gitfEntity);
            }
            if (!isShowExistGift) {
                downloadGiftEffect(gitfEntity, false);
            }
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }
    }

    /**
     * Returns null for any type not listed, and callers check for that. FIRE_CRACKER_n uses the
     * assets numbered 6−n, so FIRE_CRACKER_2 gets fire_cracker_4. Fireworks have duration 7000 and
     * sweets 1600.
     */
    private static GiftAnimationEntity createGiftEntity(GoodsType giftCategoryId) {
        GiftAnimationEntity gitfEntity = null;

        if (giftCategoryId == GoodsType.FIRE_CRACKER_1) {
            gitfEntity = new GiftAnimationEntity();
            gitfEntity.effect = "https://assets.example/game/fire_gift/fire_cracker_5.zip";
            gitfEntity.soundName = "fire_cracker_5.mp3";
            gitfEntity.giftImgName = "fire_cracker_5.webp";
            gitfEntity.duation = 7000L;
        } else if (giftCategoryId == GoodsType.FIRE_CRACKER_2) {
            gitfEntity = new GiftAnimationEntity();
            gitfEntity.effect = "https://assets.example/game/fire_gift/fire_cracker_4.zip";
            gitfEntity.soundName = "fire_cracker_4.mp3";
            gitfEntity.giftImgName = "fire_cracker_4.webp";
            gitfEntity.duation = 7000L;
        } else if (giftCategoryId == GoodsType.FIRE_CRACKER_3) {
            gitfEntity = new GiftAnimationEntity();
            gitfEntity.effect = "https://assets.example/game/fire_gift/fire_cracker_3.zip";
            gitfEntity.soundName = "fire_cracker_3.mp3";
            gitfEntity.giftImgName = "fire_cracker_3.webp";
            gitfEntity.duation = 7000L;
        } else if (giftCategoryId == GoodsType.FIRE_CRACKER_4) {
            gitfEntity = new GiftAnimationEntity();
            gitfEntity.effect = "https://assets.example/game/fire_gift/fire_cracker_2.zip";
            gitfEntity.soundName = "fire_cracker_2.mp3";
            gitfEntity.giftImgName = "fire_cracker_2.webp";
            gitfEntity.duation = 7000L;
        } else if (giftCategoryId == GoodsType.FIRE_CRACKER_5) {
            gitfEntity = new GiftAnimationEntity();
            gitfEntity.effect = "https://assets.example/game/fire_gift/fire_cracker_1.zip";
            gitfEntity.soundName = "fire_cracker_1.mp3";
            gitfEntity.giftImgName = "fire_cracker_1.webp";
            gitfEntity.duation = 7000L;
        } else if (
                giftCategoryId == GoodsType.SWEET_FOOD_1
                        || giftCategoryId == GoodsType.SWEET_FOOD_2
                        || giftCategoryId == GoodsType.SWEET_FOOD_3
                        || giftCategoryId == GoodsType.SWEET_FOOD_4
                        || giftCategoryId == GoodsType.SWEET_FOOD_5) {
            gitfEntity = new GiftAnimationEntity();
            gitfEntity.effect = "https://assets.example/game/fire_gift/sweet_food_1.zip";
            gitfEntity.giftImgName = "sweet_food_1.webp";
            gitfEntity.soundName = "sweet_food_1.mp3";
            gitfEntity.duation = 1600L;
        } else if (giftCategoryId == GoodsType.SWEET_FOOD_9) {
            // SWEET_FOOD_9 sets no soundName, so that field is left at its default.
            gitfEntity = new GiftAnimationEntity();
            gitfEntity.effect = "https://assets.example/game/fire_gift/sweet_food_2.zip";
            gitfEntity.giftImgName = "sweet_food_2.webp";
            gitfEntity.duation = 1600L;
        }

        if (ObjectUtils.isNotNull(gitfEntity)) {
            // goodsId comes from the requested type, not from the archive, so two sweet types that
            // share an archive keep their own ids.
            gitfEntity.goodsId = giftCategoryId.value();
        }
        return gitfEntity;
    }

    /**
     * 判断礼物文件是否存在
     */
    public static void downloadGiftEffect(final GiftAnimationEntity gift, final boolean preload) {
        // Returns before any thread switch when there is no entity, no effect URL, or the URL is
        // already marked in flight. The URL is only marked later, inside
        // GiftDownloader.executeDownload on the IO thread.
        if (ObjectUtils.isNull(gift) || ObjectUtils.isBlank(gift.effect) || isDownloading(gift.effect)) {
            DebugLogger.d("checkGift 下载中:" + gift);
            return;
        }

        rx.Observable.just(Integer.valueOf(0)).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object unused) {
                        File giftFile = new File(GiftPaths.getGiftDir(), gift.getEffectFileDir());
                        // The extracted effect directory under GiftPaths.getGiftDir() is the
                        // "already have it" signal; the zip is never checked.
                        if (giftFile.exists()) {
                            GameLogger.d("Gift " + gift.effect + " is exist:" + giftFile.getAbsolutePath());
                            return;
                        }
                        String giftZipDir = GiftZipPaths.getGiftZipDir();
                        // With a blank zip directory nothing is downloaded and nothing is logged.
                        if (!ObjectUtils.isBlank(giftZipDir)) {
                            // The millisecond suffix gives every attempt its own file name: an
                            // effect directory d requested at time t downloads to d_t. The exists
                            // check only matters if two attempts land in the same millisecond.
                            String currFileName = gift.getEffectFileDir() + "_" + System.currentTimeMillis();
                            File giftZipFile = new File(giftZipDir, currFileName);
                            if (giftZipFile.exists()) {
                                FileUtils2.deleteFileSafely(giftZipFile.getAbsolutePath());
                            }
                            if (!ObjectUtils.isNull(giftZipFile)) {
                                try {
                                    // GiftDownloader marks the URL in downloadingEffects before
                                    // enqueuing. A throw here is logged, and the URL may already
                                    // be marked by then.
                                    GiftDownloader.downloadGift("DEFAULT_NET_TAG", giftZipFile.getAbsolutePath(), gift, preload);
                                } catch (Throwable th) {
                                    AppLogger.e(th);
                                }
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        AppLogger.e(th);
                    }
                });
    }

    /**
     * 标记下载中
     */
    public static void markDownloading(String url) {
        // The blank check runs inside the lock, and putting an existing URL again just overwrites
        // the 0.
        synchronized (downloadingEffects) {
            if (ObjectUtils.isBlank(url)) {
                return;
            }
            downloadingEffects.put(url, 0);
        }
    }
}
