/*
 * Shows one text message in a floating window at the bottom of the screen, sliding it in, holding
 * it and then sliding it out. One shared instance is reused: make creates it or replaces its text
 * and duration, and show starts the cycle. An int state and one static Handler drive the cycle:
 * dismissRunnable runs showView to add and slide in the view, the animation listener schedules
 * showRunnable to slide it out, and the next animation end removes the view.
 */
package com.lanvalix.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.core.view.ViewCompat;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.game.friends.android.R;

import support.anim.view.interpolator.EaseInterpolator;

public class SnackbarManager {

	private static SnackbarManager instance;
	/**
	 * A no-argument Handler binds to the looper of the thread that first loads this class, and
	 * every runnable here runs on it.
	 */
	private static final Handler handler = new Handler();

	public static void release() {
		
	}

	// show Snackbar
	private final SnackbarContent snackbarView;
	private WindowManager windowManager;
	private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	/**
	 * Hold time in milliseconds, set by make: a negative value means 1250 ms and zero means 2500
	 * ms.
	 */
	private int duration = -1;

	private SnackbarManager(final Context context, final String message) {
		Object interpolator = SnackbarContent.interpolator;
		snackbarView = new SnackbarContent(AppInfoUtils.getAppContext(), message);
		initLayoutParams();
	}

	private WindowManager getWindowManager() {
		if (windowManager == null) {
			windowManager = (WindowManager) AppInfoUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	private static final int STATE_SHOW_ANIM = 1; /* 显示动画 */
	private static final int STATE_SHOW = 2;/* 隐藏动画 */
	private static final int STATE_HIDE_ANIM = 4;/* 隐藏动画完成 */
	private int state = 4;

	private final Runnable dismissRunnable = new Runnable() {
		@Override
		public void run() {
			showView();
		}
	};

	/**
	 * State 2 is set before the slide-out starts so that the animation end knows to remove the
	 * view.
	 */
	private final Runnable showRunnable = new Runnable() {
		@Override
		public void run() {
			state = STATE_SHOW;
			snackbarView.animateSlide(layoutParams.gravity, false, animationListener);
		}
	};

	private void showView() {
		try {
			// States 1 and 3 mean the message is sliding in or holding, so a repeated call is
			// ignored.
			switch (state) {
			case STATE_SHOW_ANIM:
			case STATE_PAUSE:
				return;
			}

			if (state == STATE_HIDE_ANIM) {
				// The view is detached from any old parent first, since a view can belong to only
				// one parent at a time.
				ViewGroup parent = (ViewGroup) snackbarView.getParent();
				if (parent != null) {
					parent.removeView(snackbarView);
				}
				getWindowManager().addView(snackbarView, layoutParams);
			} else if (state != STATE_SHOW) {
				return;
			}
			state = STATE_SHOW_ANIM;
			snackbarView.animateSlide(layoutParams.gravity, true, animationListener);

		} catch (Throwable  e) {
			AppLogger.e(e);
		}
	}

	private void initLayoutParams() {
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.format = PixelFormat.TRANSLUCENT;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		}

		// The window takes no key focus and lets touches outside it pass to the windows behind,
		// and it keeps the screen on while shown.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	}

	private ViewPropertyAnimatorListenerAdapter animationListener = new ViewPropertyAnimatorListenerAdapter() {

		@Override
		public void onAnimationEnd(View view) {
			try {
				if (state == STATE_SHOW_ANIM) {
					state = STATE_PAUSE;
					// For example, a duration of 3000 holds the message for 3000 ms, 0 holds it
					// for 2500 ms and -1 holds it for 1250 ms.
					int timeInten = 1250;
					if (duration > 0) {
						timeInten = duration;
					} else if (duration == 0) {
						timeInten = 2500;
					}

					handler.postDelayed(showRunnable, timeInten);
				} else if (state == STATE_SHOW) {
					state = STATE_HIDE_ANIM;
					// The end of the slide-out returns to state 4, the state the field starts in,
					// and takes the view out of the window.
					getWindowManager().removeView(snackbarView);
				}
			} catch (Throwable  e) {

			}
		}
	};

	private static final int STATE_PAUSE = 3; /* 显示动画完成,停留 */

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * The view is built from the application context rather than the passed one, and an existing
	 * instance only has its text and duration replaced.
	 */
	public static SnackbarManager make(final Context context, final String message, final int duration) {
		if (instance == null) {
			instance = new SnackbarManager(context, message);
		} else {
			instance.setText(message);
		}

		instance.duration = duration;
		return instance;
	}

	public SnackbarManager setText(final CharSequence message) {
		snackbarView.messageView.setText(message);
		return this;
	}

	public void show() {
		// show acts only in states 2 and 4: it drops every pending callback on the shared handler
		// before posting the slide-in.
		if (state != STATE_SHOW_ANIM && state != STATE_PAUSE) {
			handler.removeCallbacksAndMessages(null);
			handler.post(dismissRunnable);
		}

	}

	private static class SnackbarContent extends FrameLayout {

		static Interpolator interpolator = new EaseInterpolator();

		// Views
		View contentView;
		TextView messageView;

		public SnackbarContent(Context context, String message) {
			super(context);
			initViews(context, message);
			ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(contentView, -1, layoutParams, true);
		}

		// init Views
		void initViews(Context context, final String message) {

			// The layout is inflated against this FrameLayout without attaching, so its root gets
			// FrameLayout params before it is added by hand.
			contentView = LayoutInflater.from(context).inflate(R.layout.layout_design_snackbar, this, false);
			messageView = contentView.findViewById(R.id.snackbar_text);
			TextView actionView = contentView.findViewById(R.id.snackbar_action);
			messageView.setText(message);

		}

		void animateSlide(int gravity, final boolean show, ViewPropertyAnimatorListener listener) {
			// Only BOTTOM and TOP gravities animate, and initLayoutParams sets BOTTOM. Both slide
			// by the view's height over 250 ms; for example, a bar 120 pixels tall starts at
			// translationY 120 and moves to 0.
			if (gravity == Gravity.BOTTOM) {
				if (show) {
					ViewCompat.setTranslationY(contentView, contentView.getHeight());
					ViewPropertyAnimatorCompat animator = ViewCompat.animate(contentView).translationY(0.0f).setInterpolator(interpolator).setListener(listener).setDuration(250L);
					animator.start();
				} else {
					ViewPropertyAnimatorCompat animator = ViewCompat.animate(contentView).translationY(contentView.getHeight()).setListener(listener).setInterpolator(interpolator).setDuration(250L);
					animator.start();
				}
			} else if (gravity == Gravity.TOP) {
				if (show) {
					ViewCompat.setTranslationY(contentView, -contentView.getHeight());
					ViewPropertyAnimatorCompat animator = ViewCompat.animate(contentView).translationY(0.0f).setInterpolator(interpolator).setListener(listener).setDuration(250L);
					animator.start();
				} else {
					ViewPropertyAnimatorCompat animator = ViewCompat.animate(contentView).translationY(-contentView.getHeight()).setListener(listener).setInterpolator(interpolator).setDuration(250L);
					animator.start();
				}
			}

		}

	}

}
