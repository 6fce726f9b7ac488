/*
 * Builds a hidden vertical column in code, a fixed-size car image above a name.
 * receiveUserInRoomWithCar fills it from the first car in the entry, shows it, and runs one
 * translationX animation across the screen. A listener hides the column again when that animation
 * ends.
 */
package com.game.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.user.CarInfo;
import com.game.model.user.GameCarInfo;
import com.lanvalix.image.widget.MicoImageView;

/**
 * Shows a user's car driving in when the user enters the room: the car picture with the name,
 * sliding in from the side, staying a moment and sliding out.
 */
public class CarFrameLayout extends FrameLayout {

    private final LinearLayout carView;
    private final MicoImageView carImage;
    private final TextView nameTv;

    public CarFrameLayout(Context context) {
        this(context, null);
    }

    public CarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the dp sizes below to pixels; at density 2 the 160 by 100 dp image becomes 320
        // by 200 px.
        float density = getResources().getDisplayMetrics().density;
        carView = new LinearLayout(context);
        carView.setOrientation(LinearLayout.VERTICAL);
        carView.setGravity(Gravity.CENTER_HORIZONTAL);
        carImage = new MicoImageView(context);
        nameTv = new TextView(context);
        carView.addView(carImage, new LinearLayout.LayoutParams((int) (160 * density), (int) (100 * density)));
        carView.addView(nameTv);
        // Starts hidden, so nothing shows until a car entry arrives.
        carView.setVisibility(View.GONE);
        addView(carView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void receiveUserInRoomWithCar(GameCarInfo carInfo) {
        // A missing entry or an empty car list shows nothing and leaves the view as it was.
        if (carInfo == null || carInfo.carInfos == null || carInfo.carInfos.isEmpty()) {
            return;
        }
        // Only the first car of the list is shown.
        CarInfo car = carInfo.carInfos.get(0);
        ImageLoader.display(car.carFid, GameImageSource.ORIGIN_IMAGE, carImage);
        nameTv.setText(carInfo.nickName);
        carView.setVisibility(View.VISIBLE);
        float width = getResources().getDisplayMetrics().widthPixels;
        // The keyframes are spread evenly over the animation's progress. The column starts one
        // screen width to the right, off screen, and reaches the centre after a third. It holds
        // there until two thirds, then leaves one width to the left.
        ObjectAnimator animator = ObjectAnimator.ofFloat(carView, "translationX", width, 0f, 0f, -width);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the column once it has slid out, so it does not sit off screen while still
                // visible.
                carView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
