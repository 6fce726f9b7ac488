/*
 * Animates a swarm of falling virus sprites over its host screen and reports to a listener when
 * they are tapped, swept by a path, or all gone. setCount fills the list on the first pre-draw
 * pass, and onDraw then redraws and reposts itself every few milliseconds while objects remain.
 * When the view is hidden, continueSprinkle keeps stepping the same objects without drawing. Each
 * removed object is replaced from remainderCount until the batch runs out. When the list empties,
 * everything is recycled and the end callback fires. The ratio table from virusRatio decides which
 * colour each new object gets.
 */
package com.game.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.VirusType;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.gameroom.GameRoomActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class FallingView extends View {


    private static final int defaultHeight = 1000;
    private static final int defaultWidth = 600;
    /**
     * Delay in milliseconds between animation steps, used both for redraws and for hidden
     * stepping.
     */
    private static final int intervalTime = 5;
    public ArrayList<FallObject> fallObjects;
    /**
     * Cap on how many objects are on screen at once; any extra from setCount waits in
     * remainderCount.
     */
    private int maxCount = 100;
    private int initCount = 0;
    private int remainderCount = 0;
    /**
     * True until the pre-draw fill in setCount has run; reset sets it back so the next batch fills
     * again.
     */
    private boolean firstAdd = true;
    /**
     * Percent weights for green, orange, pink, purple and red, in that order. While all stay zero,
     * every new object is red.
     */
    private int[] virusRatios = new int[5];
    private Bitmap virusGreenBitmap, virusOrangeBitmap, virusPinkBitmap, virusPurpleBitmap, virusRedBitmap;
    private int viewHeight, viewWidth;
    public int strewId;

    private PrivateChatRoomActivity privateChatRoomActivity;
    private GameRoomActivity gameRoomActivity;

    private boolean visible;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };
    private Runnable continueRunnable = new Runnable() {
        @Override
        public void run() {
            continueSprinkle();
        }
    };
    private Handler handler = new Handler();
    private OnFallObjectListener onFallObjectListener;

    public interface OnFallObjectListener {
        void onFallObjectEliminateListener(int strewId, long goodsId, ArrayList<VirusInfo> tag,
                                           boolean fromNoticeUseGoods, int relation, boolean noReallyKillVirus, int price);

        void onFallObjectEndListener(int strewId);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);

        fallObjects = new ArrayList<FallObject>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = measureSize(defaultHeight, heightMeasureSpec);
        int width = measureSize(defaultWidth, widthMeasureSpec);
        setMeasuredDimension(width, height);
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default at the spec (default 1000 with at-most
     * 800 gives 800), and any other mode keeps the default.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST)
            result = Math.min(defaultSize, specSize);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Posting the redraw only while objects remain makes this the animation loop; it stops by
        // itself once the list is empty.
        if (fallObjects.size() > 0) {
            drawing(canvas);
            handler.postDelayed(runnable, intervalTime);
        }
    }

    /**
     * Runs one animation step: it drops objects that were hit or have ended and refills from
     * remainderCount one for one. A null canvas only moves the objects, which is how hidden
     * stepping advances them.
     */
    private void drawing(Canvas canvas) {
        boolean refresh;
        int drawCount = 0;
        Iterator<FallObject> itrFlower = fallObjects.iterator();
        while (itrFlower.hasNext()) {
            FallObject flower = itrFlower.next();
            refresh = flower.isClick || flower.isEnd;
            // Removing through the iterator keeps the loop valid; the count of removals sets how
            // many replacements may be added below.
            if (refresh) {
                itrFlower.remove();
                drawCount++;
                continue;
            }
            if (ObjectUtils.isNotNull(canvas)) {
                flower.drawObject(canvas);
            } else {
                flower.moveObject();
            }

        }

        for (int i = 0; i < drawCount; i++) {
            if (remainderCount > 0) {
                fallObjects.add(addFallObject(strewId));
                remainderCount--;
            }
        }

        // An empty list means the batch is finished, so bitmaps are recycled before the end
        // callback is delivered through the main-thread scheduler.
        if (fallObjects.size() == 0) {
            reset();
            if (ObjectUtils.isNotNull(onFallObjectListener)) {
                rx.Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer lanternInfo) {
                        onFallObjectListener.onFallObjectEndListener(strewId);
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press is tested, so a drag across several objects hits at most one.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FallObject lantern = isFallingObjectClick(event.getX(), event.getY());
            if (lantern != null) {
                if (onFallObjectListener != null) {
                    final int touchX = (int) event.getX();
                    final int touchY = (int) event.getY();
                    // The hit object is already marked clicked, so the next drawing pass removes
                    // it; the event reports its type and the touch point, with zero goods,
                    // relation -1 and no price.
                    rx.Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer lanternInfo) {
                            ArrayList<VirusInfo> tag = new ArrayList<>();
                            VirusInfo info = new VirusInfo();
                            info.virusType = lantern.virusType;
                            info.x = touchX;
                            info.y = touchY;
                            tag.add(info);
                            onFallObjectListener.onFallObjectEliminateListener(
                                    lantern.builder.strewId, 0, tag, false, -1, false, 0);
                        }
                    });
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Scans from the end of the list, so where objects overlap the one drawn last, which sits on
     * top, wins.
     */
    private FallObject isFallingObjectClick(float x, float y) {
        for (int i = fallObjects.size() - 1; i >= 0; i--) {
            if (fallObjects.get(i).isContains(x, y)) {
                FallObject lantern = fallObjects.get(i);
                lantern.isClick = true;
                return lantern;
            }
        }
        return null;
    }

    /**
     * 添加已经在飘落的物体
     */
    public FallObject addFallObject(int strewId) {
        // Picks a value from 1 to 100 and walks cumulative bounds. With ratios {30,20,10,25,15},
        // the bounds are 30, 50, 60 and 85, so 55 picks pink and 90 falls through to red.
        int ratio = new Random().nextInt(100) + 1;
        FallObject.Builder builder = null;
        int greenBound = virusRatios[0];
        int orangeBound = virusRatios[0] + virusRatios[1];
        int pinkBound = virusRatios[0] + virusRatios[1] + virusRatios[2];
        int purpleBound = virusRatios[0] + virusRatios[1] + virusRatios[2] + virusRatios[3];
        if (ratio <= greenBound) {
            // Each colour's bitmap is made once and cached in its field; it is rebuilt only if
            // missing or recycled, for example after reset.
            if (ObjectUtils.isNull(virusGreenBitmap) || virusGreenBitmap.isRecycled()) {
                virusGreenBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.virus_green_1));
            }
            builder = new FallObject.Builder(virusGreenBitmap, VirusType
                    .GreenVirus);
        } else if (ratio > greenBound && ratio <= orangeBound) {
            if (ObjectUtils.isNull(virusOrangeBitmap) || virusOrangeBitmap.isRecycled()) {
                virusOrangeBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.virus_orange_1));
            }
            builder = new FallObject.Builder(virusOrangeBitmap, VirusType
                    .OrangeVirus);
        } else if (ratio > orangeBound && ratio <= pinkBound) {
            if (ObjectUtils.isNull(virusPinkBitmap) || virusPinkBitmap.isRecycled()) {
                virusPinkBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.virus_pink_1));
            }
            builder = new FallObject.Builder(virusPinkBitmap, VirusType
                    .PinkVirus);
        } else if (ratio > pinkBound && ratio <= purpleBound) {
            if (ObjectUtils.isNull(virusPurpleBitmap) || virusPurpleBitmap.isRecycled()) {
                virusPurpleBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.virus_purple_1));
            }
            builder = new FallObject.Builder(virusPurpleBitmap, VirusType
                    .PurpleVirus);
        } else {
            if (ObjectUtils.isNull(virusRedBitmap) || virusRedBitmap.isRecycled()) {
                virusRedBitmap = drawableToBitmap(getResources().getDrawable(R.drawable.virus_red_1));
            }
            builder = new FallObject.Builder(virusRedBitmap, VirusType
                    .RedVirus);
        }

        // Fall speed scales with screen height, so an 1920-pixel screen gives 24 per step.
        builder.setSpeed(ResUtils.getScreenHeight() / 80, true)
                .setWind(5, true, true);
        builder.setStrewId(strewId);
        FallObject lantern = builder.build();
        // The built object is rewrapped with the view's measured size, so this must run after
        // measurement, as the pre-draw fill in setCount ensures.
        return new FallObject(lantern.builder, viewWidth, viewHeight);
    }

    /**
     * 猎杀病毒
     */
    public void eliminateVirus(Path path, final long goodsId, final boolean fromNoticeUseGoods,
                               final int relation, final boolean noReallyKillVirus, final int price) {
        // Turns the drawn path into a region clipped to its own bounds and tests each object's
        // centre against it; a hit is marked for removal on the next pass.
        final ArrayList<VirusInfo> virusInfoList = new ArrayList<>();
        RectF rectF = new RectF();
        Region region = new Region();
        path.computeBounds(rectF, true);
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));

        for (int i = fallObjects.size() - 1; i >= 0; i--) {
            FallObject lantern = fallObjects.get(i);
            if (region.contains((int) (lantern.presentX + lantern.objectWidth / 2.0f),
                    (int) (lantern.presentY + lantern.objectHeight / 2.0f))) {
                lantern.isClick = true;
                VirusInfo info = new VirusInfo();
                info.virusType = lantern.virusType;
                // The reported position is the object's top-left corner, not the centre used for
                // the hit test.
                info.x = (int) lantern.presentX;
                info.y = (int) lantern.presentY;
                virusInfoList.add(info);
            }
        }
        // The listener is called even when no object was inside the path, with an empty list.
        if (onFallObjectListener != null) {

            rx.Observable.just(0).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer lanternInfo) {
                    onFallObjectListener.onFallObjectEliminateListener(strewId, goodsId, virusInfoList, fromNoticeUseGoods,
                            relation, noReallyKillVirus, price);
                }
            });
        }


    }

    /**
     * 从界面中移除并回收所有飘落物，初始化
     */
    public void reset() {
        // Recycles every object before clearing, so their bitmaps must not be used afterwards.
        for (int i = 0; i < fallObjects.size(); i++) {
            fallObjects.get(i).recycle();
        }
        fallObjects.clear();
        firstAdd = true;
    }

    /**
     * Rescales the drawable's intrinsic size to the extra-extra-high density (480 dpi). On a 240
     * dpi screen, a 100-pixel drawable becomes 200 pixels, and at 480 dpi it keeps its size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int density = dm.densityDpi;
        int intrinsicWidth = (drawable.getIntrinsicWidth() * DisplayMetrics.DENSITY_XXHIGH) / density;

        int intrinsicHeight = (drawable.getIntrinsicHeight() * DisplayMetrics.DENSITY_XXHIGH) / density;


        // Drawables that are not fully opaque need an alpha channel; opaque ones use the smaller
        // 16-bit format.
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public boolean isHaseListener() {
        return ObjectUtils.isNotNull(onFallObjectListener);
    }

    /**
     * Starts a batch: it stores the count and defers the first fill to the next pre-draw pass,
     * when the view's size is known. It also hooks the host screens' visibility callbacks.
     */
    public void setCount(PrivateChatRoomActivity privateChatRoomActivity, GameRoomActivity gameRoomActivity, final boolean isVisibleUser,
                         final int strewId, int fallObjectCount) {
        setVisibility(VISIBLE);
        this.privateChatRoomActivity = privateChatRoomActivity;
        this.gameRoomActivity = gameRoomActivity;
        this.strewId = strewId;
        this.remainderCount = fallObjectCount;
        this.initCount = fallObjectCount;
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the fill run only once per call.
                getViewTreeObserver().removeOnPreDrawListener(this);
                if (firstAdd) {
                    // With 250 objects requested, 100 are added now and remainderCount becomes
                    // 150; with 40, all are added and the remainder becomes zero.
                    if (initCount <= maxCount) {
                        for (int i = 0; i < initCount; i++) {
                            fallObjects.add(addFallObject(strewId));
                        }
                        remainderCount = 0;
                    } else {
                        for (int i = 0; i < maxCount; i++) {
                            fallObjects.add(addFallObject(strewId));
                        }
                        remainderCount -= maxCount;
                    }
                    firstAdd = false;
                }
                if (isVisibleUser) {
                    invalidate();
                } else {
                    setVisibility(View.INVISIBLE);
                    continueSprinkle();
                }
                return true;
            }
        });
        if (ObjectUtils.isNotNull(this.privateChatRoomActivity)) {
            this.privateChatRoomActivity.setFallingViewListener(new PrivateChatRoomActivity.FallingViewVisibleListener() {
                @Override
                public void onFallingViewVisibleListener(boolean viewVisible) {
                    visible = viewVisible;
                    if (!viewVisible) {
                        setVisibility(View.INVISIBLE);
                    } else {
                        // Showing the view again only if objects remain avoids an empty visible
                        // overlay after the batch ended.
                        if (fallObjects.size() > 0) {
                            setVisibility(View.VISIBLE);
                        }
                    }
                    // When hidden, this resumes stepping without drawing; when visible, it does
                    // nothing and onDraw drives the animation.
                    continueSprinkle();
                }
            });
        }

        if (ObjectUtils.isNotNull(this.gameRoomActivity)) {
            this.gameRoomActivity.setFallingViewListener(new GameRoomActivity.FallingViewListener() {
                @Override
                public void onFallingViewVisibleListener(boolean viewVisible) {
                    visible = viewVisible;
                    if (!viewVisible) {
                        setVisibility(View.INVISIBLE);
                    } else {
                        if (fallObjects.size() > 0) {
                            setVisibility(View.VISIBLE);
                        }
                    }
                    continueSprinkle();
                }
            });
        }

    }

    public void setOnLanternListener(OnFallObjectListener onFallObjectListener) {
        this.onFallObjectListener = onFallObjectListener;
    }


    public static float getGiftShowTime(int num) {
        // num / 1000 is integer division, so the first term grows by 0.5 only per full thousand.
        // For example, 50 gives 0.5 + 5 = 5.5.
        float time = num / 1000 * (float) 0.5 + (float) 0.5;
        if (num <= 100) {
            return time + 5;
        } else {
            // Each full hundred past the first adds 4, and the leftover adds 2.5 for its first ten
            // plus 0.25 per further started ten. For example, 250 gives 0.5 + 9 + 3.5 = 13.0, and
            // 1200 gives 1.0 + 49 + 0 = 50.0.
            int base = (num - 100) / 100 * 4 + 5;

            int remainder = num % 100;

            int bas2 = (remainder + 9) / 10;

            float bas3;

            if (bas2 > 0) {
                if (bas2 == 1) {
                    bas3 = (float) 2.5;
                } else {
                    bas3 = (float) ((bas2 - 1) * 0.25 + (float) 2.5);
                }
            } else {
                bas3 = 0;
            }

            return time + base + bas3;
        }
    }

    /**
     * 切换到后台，停止更新界面，不停的更新数据
     */
    private void continueSprinkle() {
        // Relies on the visible flag set by the host screen callbacks; it is false until one of
        // them reports visible.
        if (!visible && fallObjects.size() > 0)
        {
            drawing(null);
            // Clearing any pending step first keeps repeated calls from stacking several loops
            // that would run at multiplied speed.
            handler.removeCallbacks(continueRunnable);
            handler.postDelayed(continueRunnable, intervalTime);
        }
    }

    /**
     * Splits 100 percent by successive random cuts. Green takes 0 to 99, each next colour takes
     * part of what is left, and red gets the rest. The total is always 100, and red always gets at
     * least 1.
     */
    public void virusRatio() {
        virusRatios = new int[]{0, 0, 0, 0, 0};
        Random random = new Random();
        int green = random.nextInt(100);
        virusRatios[0] = green;
        // Because green is at most 99, first is at least 1, and each later remainder stays at
        // least 1 the same way. For example, green 40, orange 25, pink 10, purple 5 leaves red 20.
        int first = 100 - green;
        if (first > 0) {
            int orange = random.nextInt(first);
            virusRatios[1] = orange;
            int two = first - orange;
            if (two > 0) {
                int pink = random.nextInt(two);
                virusRatios[2] = pink;
                int three = two - pink;
                if (three > 0) {
                    int purple = random.nextInt(three);
                    virusRatios[3] = purple;
                    int red = three - purple;
                    virusRatios[4] = red;
                }
            }
        }
    }
}
