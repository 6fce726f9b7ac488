/*
 * Builds a horizontal toolbar in three slots from CommonToolbar style attributes: a navigation
 * button on the start side, a title that takes the remaining width, and an options group of up to
 * two extra icons plus an optional action menu. initialize reads the attributes once, creates the
 * inner views and appends them in that order; the public setters later reach into those inner
 * views, and many of them skip their work when the matching piece was never created. Clicks on the
 * navigation button, both extra options and the game-room viewer area all go to one
 * OnToolbarClickListener, which can be replaced at any time because each handler reads the field
 * when clicked.
 */
package widget.md.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;

import app.util.NumberParser;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;

import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ActivityUiUtils;

import com.game.friends.android.R;

import widget.ui.view.NewTipsCountView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class CommonToolbar extends LinearLayout {
    private TitleView titleView;
    private NavigationView navigationView;
    /**
     * Created instead of navigationView when tbNavigationMainType is true; exactly one of the two
     * is non-null after construction.
     */
    private MainNavigationView mainNavigationView;
    private OptionsView optionsView;
    /**
     * Read at click time by every inner click handler, so it may be set or cleared after
     * construction; while null, clicks are ignored.
     */
    private OnToolbarClickListener toolbarClickListener;
    /**
     * Assigned first in initialize because the inner views inflate their layouts through it while
     * being built.
     */
    private LayoutInflater inflater;

    public CommonToolbar(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public CommonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * Both padding overrides discard their arguments, so calls to setPadding and
     * setPaddingRelative have no effect on this toolbar.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // prevent from setting any padding
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        // prevent from setting any padding
    }

    /**
     * The argument is ignored.
     */
    @Override
    public void setGravity(int gravity) {
        // Any requested gravity is replaced by CENTER_VERTICAL so the three slots stay vertically
        // centered.
        super.setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setOrientation(int orientation) {
        // Forced horizontal, keeping navigation, title and options on one row.
        super.setOrientation(HORIZONTAL);
    }

    /**
     * Returns early in main navigation mode, so there the overflow icon is not changed either. The
     * light variant picks the same drawables that themeType 0 picks as defaults in NavigationView
     * and OptionsView.
     */
    private void setThemeTo(boolean light) {
        if (ObjectUtils.isNull(navigationView)) {
            return;
        }

        if (navigationView.navigationIcon != null) {
            navigationView.navigationIcon.setImageResource(light ? R.drawable.btn_back_g : R.drawable.btn_back);
        }

        if (optionsView.menuView != null) {
            Drawable overflowIcon = ContextCompat.getDrawable(getContext(), light ? R.drawable.ic_toolbar_menu_black : R.drawable.ic_toolbar_menu_white);
            optionsView.menuView.setOverflowIcon(overflowIcon);
        }
    }

    public void setThemeToLight() {
        setThemeTo(true);
    }

    public void setThemeToDark() {
        setThemeTo(false);
    }

    /**
     * Menu calls act only when tbMenuId created an ActionMenuView; otherwise they do nothing and
     * getActionMenu returns null.
     */
    public void setOnMenuItemClickListener(ActionMenuView.OnMenuItemClickListener listener) {
        if (optionsView.menuView != null) {
            optionsView.menuView.setOnMenuItemClickListener(listener);
        }
    }

    public Menu getActionMenu() {
        if (optionsView.menuView == null) {
            return null;
        }
        return optionsView.menuView.getMenu();
    }

    public void setOverflowIcon(Drawable icon) {
        if (optionsView.menuView != null) {
            optionsView.menuView.setOverflowIcon(icon);
        }
    }

    public void setOverflowIcon(@DrawableRes int resId) {
        if (optionsView.menuView != null) {
            optionsView.menuView.setOverflowIcon(ContextCompat.getDrawable(getContext(), resId));
        }
    }

    public void setActionMenuViewVisible(boolean visible) {
        if (optionsView.menuView != null) {
            optionsView.menuView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * The extra option setters pass isFirst true or false to OptionsView; icon, count and enable
     * setters do nothing when that option had no icon attribute, since its views are then null.
     */
    public void setExtraFirstOptionIcon(Drawable icon) {
        optionsView.setOptionIcon(icon, true);
    }

    public void setExtraFirstOptionIcon(@DrawableRes int resId) {
        optionsView.setOptionIconRes(resId, true);
    }

    /**
     * Only options whose type is not 1 have a red tip view; for type 1, or a missing option, the
     * view handed on is null.
     */
    public void setExtraOptionFirstRedTipView(boolean isVisible) {
        optionsView.setRedTipVisible(isVisible, true);
    }

    public void setExtraFirstOptionTipsCount(int count) {
        optionsView.setTipsCount(count, true);
    }

    public void setExtraFirstOptionEnable(boolean enable) {
        optionsView.setOptionEnabled(enable, true);
    }

    public void setExtraSecondOptionIcon(Drawable icon) {
        optionsView.setOptionIcon(icon, false);
    }

    public void setExtraSecondOptionIcon(@DrawableRes int resId) {
        optionsView.setOptionIconRes(resId, false);
    }

    public void setExtraSecondOptionTipsCount(int count) {
        optionsView.setTipsCount(count, false);
    }

    public void setExtraSecondOptionEnable(boolean enable) {
        optionsView.setOptionEnabled(enable, false);
    }

    public void setExtraOptionSecondRedTipView(boolean isVisible) {
        optionsView.setRedTipVisible(isVisible, false);
    }

    /**
     * Null unless the title was built from the game-room layout.
     */
    public View getGameRoomViewerView() {
        return titleView.getViewerView();
    }

    public void setGameRoomViewerNum(int num) {
        TextViewUtils.setText(titleView.viewerNumText, String.valueOf(num));
    }

    /**
     * Reads the count back from the displayed text; any failure, including the
     * NullPointerException when the game-room title is not in use, is logged and yields 0.
     */
    public int getGameRoomViewerNum() {
        int num;
        try {
            num = NumberParser.parseInt(titleView.viewerNumText.getText());
        } catch (Throwable e) {
            num = 0;
            AppLogger.e(e);
        }

        return num;
    }

    /**
     * Hides both the viewer area and the first extra option.
     */
    public void setGameRoomLorneNoModel() {
        ViewVisibleUtils.setVisibleGone(titleView.viewerView, false);
        ViewVisibleUtils.setVisibleGone(optionsView.firstOptionView, false);
    }

    /**
     * Hides only the first extra option.
     */
    public void setPropGuideGameModel() {

        ViewVisibleUtils.setVisibleGone(optionsView.firstOptionView, false);

    }

    public void setTitleColor(int color) {
        TextViewUtils.setTextColor(titleView.titleText, ResUtils.getColor2(color));
    }

    public void setTitle(CharSequence title) {
        if (titleView.titleText != null) {
            titleView.titleText.setText(title);
        }
    }

    public void setTitle(@StringRes int titleId) {
        TextViewUtils.setText(titleView.titleText, titleId);
    }

    /**
     * Both overloads do nothing in main navigation mode. The icon is still updated when
     * tbNavigationEnable is false, though it is then not shown because its container was never
     * added.
     */
    public void setNavigationIcon(Drawable icon) {
        if (ObjectUtils.isNull(navigationView)) {
            return;
        }

        if (navigationView.navigationIcon != null) {
            navigationView.navigationIcon.setImageDrawable(icon);
        }
    }

    public void setNavigationIcon(@DrawableRes int iconId) {
        if (ObjectUtils.isNull(navigationView)) {
            return;
        }

        if (navigationView.navigationIcon != null) {
            navigationView.navigationIcon.setImageResource(iconId);
        }
    }

    /**
     * Returns null unless tbNavigationMainType was set.
     */
    public MicoImageView getMainTypeNavigationIcon() {
        if (ObjectUtils.isNotNull(mainNavigationView)) {
            return mainNavigationView.getMainIcon();
        }
        return null;
    }

    public void setToolbarClickListener(OnToolbarClickListener listener) {
        this.toolbarClickListener = listener;
    }

    private void initialize(Context context, AttributeSet attrs) {
        this.inflater = LayoutInflater.from(context);

        this.titleView = new TitleView(context);
        this.optionsView = new OptionsView(context);
        // Every inner view reads its settings from this one TypedArray, which is recycled only
        // after all of them are done.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);
        // themeType 0 selects the btn_back_g back icon and the black overflow icon; any other
        // value selects btn_back and the white overflow icon.
        int themeType = attr.getInt(R.styleable.CommonToolbar_tbThemeType, 0);
        boolean mainTypeNavigation = attr.getBoolean(R.styleable.CommonToolbar_tbNavigationMainType, false);
        titleView.bindTitle(attr);
        // Exactly one navigation variant is built; the null checks elsewhere use this to tell the
        // two modes apart.
        if (mainTypeNavigation) {
            this.mainNavigationView = new MainNavigationView(context);
            mainNavigationView.applyAttributes(attr);
        } else {
            this.navigationView = new NavigationView(context);
            navigationView.applyAttributes(attr, themeType);
        }
        optionsView.applyAttributes(attr, themeType);

        attr.recycle();

        // split this layout in three part
        setOrientation(HORIZONTAL);
        // add navigation (Left)
        if (ObjectUtils.isNotNull(this.mainNavigationView)) {
            // addViewInLayout attaches children without requesting a new layout; the index -1
            // appends, so the children end up ordered navigation, title, options.
            this.addViewInLayout(this.mainNavigationView, -1, createNavigationParams(), true);
        } else {
            this.addViewInLayout(this.navigationView, -1, createNavigationParams(), true);
        }

        // add title (Center)
        this.addViewInLayout(this.titleView, -1, createTitleParams(), true);
        // add options (Right)
        this.addViewInLayout(this.optionsView, -1, createNavigationParams(), true);
    }

    private static LayoutParams createNavigationParams() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    private static LayoutParams createTitleParams() {
        // Zero width with weight 1 lets the title take whatever width the two side groups leave.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    /**
     * The title slot; viewerNumText and viewerView are set only when the game-room layout is used.
     */
    private class TitleView extends FrameLayout {
        TextView titleText;
        TextView viewerNumText;
        View viewerView;

        TitleView(Context context) {
            super(context);
        }

        void bindTitle(TypedArray attr) {
            CharSequence title = attr.getText(R.styleable.CommonToolbar_tbTitle);
            boolean gameRoomType = attr.getBoolean(R.styleable.CommonToolbar_tbNavigationGameRoomType, false);
            attr.getBoolean(R.styleable.CommonToolbar_tbTitleFontIgnore, false);
            int layoutId = gameRoomType ? R.layout.layout_toolbar_title_game_room : R.layout.layout_toolbar_title;

            View inflate;

            // In game-room mode the title, viewer count and viewer container come from ids in the
            // inflated layout, and tapping the viewer container reports onExtraSecondOptionClick
            // with that container, the same callback the second extra option uses.
            if (gameRoomType) {
                inflate = inflater.inflate(layoutId, this, false);
                titleText = inflate.findViewById(R.id.id_game_title_tv);
                viewerNumText = inflate.findViewById(R.id.id_game_room_title_view_num_tv);
                viewerView = inflate.findViewById(R.id.id_game_room_title_viewer_view);
                ViewUtil.setOnClickListener(viewerView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ObjectUtils.isNotNull(toolbarClickListener)) {
                            toolbarClickListener.onExtraSecondOptionClick(viewerView);
                        }
                    }
                });
            } else {
                inflate = inflater.inflate(layoutId, this, false);
                // In the plain layout the inflated root itself is the title TextView.
                titleText = (TextView) inflate;
            }

            int titleColor = attr.getColor(R.styleable.CommonToolbar_tbTitleColor, 0);
            // A color of 0 is treated as unset, so the layout's own text color stays; a fully
            // transparent color cannot be chosen through this attribute.
            if (titleColor != 0) {
                titleText.setTextColor(titleColor);
            }
            titleText.setText(title);
            // The inflated root keeps the params it got from being inflated against this parent
            // without being attached.
            addViewInLayout(inflate, -1, inflate.getLayoutParams(), true);
        }

        public View getViewerView() {
            return viewerView;
        }
    }

    /**
     * The back button slot; its container is inflated in the constructor but attached only when
     * tbNavigationEnable is true.
     */
    private class NavigationView extends LinearLayout {
        FrameLayout navigationContainer;
        ImageView navigationIcon;

        NavigationView(Context context) {
            super(context);
            navigationContainer = (FrameLayout) inflater.inflate(R.layout.layout_toolbar_navigation, this, false);
            navigationContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toolbarClickListener != null) {
                        toolbarClickListener.onNavigationClick();
                    }
                }
            });
            // The icon is taken as the container's first child, so the navigation layout must keep
            // the ImageView first.
            navigationIcon = (ImageView) navigationContainer.getChildAt(0);
        }

        void applyAttributes(TypedArray attr, int themeType) {
            boolean enable = attr.getBoolean(R.styleable.CommonToolbar_tbNavigationEnable, true);
            if (!enable) {
                return;
            }

            // -1 marks an absent margin; any value of 0 or more is applied.
            int size = attr.getDimensionPixelSize(R.styleable.CommonToolbar_tbNavigationMarginStart, -1);
            int icon = attr.getResourceId(R.styleable.CommonToolbar_tbNavigationIcon, -1);

            if (size >= 0) {
                ViewGroup.LayoutParams params = navigationIcon.getLayoutParams();
                if (params instanceof MarginLayoutParams) {
                    MarginLayoutParams mLayout = (MarginLayoutParams) params;
                    // Both the left and start margins are set, the start margin only on API levels
                    // that support it.
                    mLayout.leftMargin = size;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        mLayout.setMarginStart(size);
                    }
                }
            }

            if (icon != -1) {
                navigationIcon.setImageResource(icon);
            } else {
                // Without an explicit icon, themeType 0 picks btn_back_g and any other value
                // btn_back.
                navigationIcon.setImageResource(themeType == 0 ? R.drawable.btn_back_g : R.drawable.btn_back);
            }

            ActivityUiUtils.mirrorViewIfRtl(getContext(), navigationIcon);

            addViewInLayout(navigationContainer, -1, navigationContainer.getLayoutParams(), true);
        }
    }

    /**
     * Alternative navigation slot built from the main navigation layout; it reads only
     * tbNavigationEnable and exposes its icon through getMainIcon.
     */
    private class MainNavigationView extends LinearLayout {
        FrameLayout navigationContainer;
        MicoImageView mainNavigationIcon;


        MainNavigationView(Context context) {
            super(context);
            navigationContainer = (FrameLayout) inflater.inflate(R.layout.layout_toolbar_navigation_main, this, false);
            navigationContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toolbarClickListener != null) {
                        toolbarClickListener.onNavigationClick();
                    }
                }
            });
            // Same first-child convention as NavigationView, here with a MicoImageView.
            mainNavigationIcon = (MicoImageView) navigationContainer.getChildAt(0);
        }

        void applyAttributes(TypedArray attr) {
            boolean enable = attr.getBoolean(R.styleable.CommonToolbar_tbNavigationEnable, true);
            if (!enable) {
                return;
            }
            addViewInLayout(navigationContainer, -1, navigationContainer.getLayoutParams(), true);
        }

        public MicoImageView getMainIcon() {
            return mainNavigationIcon;
        }
    }

    /**
     * End-aligned group; each option's fields stay null unless that option's icon attribute was
     * given, and menuView stays null unless tbMenuId was given.
     */
    private class OptionsView extends LinearLayout {
        View firstOptionView;
        View secondOptionView;
        ImageView firstOptionIcon;
        ImageView secondOptionIcon;
        NewTipsCountView firstOptionTips;
        NewTipsCountView secondOptionTips;
        View firstOptionRedTip;
        View secondOptionRedTip;
        ActionMenuView menuView;

        OptionsView(Context context) {
            super(context);
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }

        void applyAttributes(TypedArray attr, int themeType) {
            int firstOptionIconId = attr.getResourceId(R.styleable.CommonToolbar_tbExtraOptionIcon1, -1);
            int secondOptionIconId = attr.getResourceId(R.styleable.CommonToolbar_tbExtraOptionIcon2, -1);
            int firstOptionType = attr.getInt(R.styleable.CommonToolbar_tbExtraOption1_Type, 0);
            int secondOptionType = attr.getInt(R.styleable.CommonToolbar_tbExtraOption2_Type, 0);
            int menuId = attr.getResourceId(R.styleable.CommonToolbar_tbMenuId, -1);
            int menuAnchorTheme = attr.getResourceId(R.styleable.CommonToolbar_tbMenuTheme, -1);
            int menuOverflowIcon = attr.getResourceId(R.styleable.CommonToolbar_tbMenuIcon, -1);
            int marginEnd = attr.getDimensionPixelSize(R.styleable.CommonToolbar_tbExtraOptionMarginEnd, 0);

            // Children are appended in a fixed order: first option, second option, an optional
            // spacer, then the menu.
            if (firstOptionIconId != -1) {
                addExtraOption(firstOptionIconId, true, firstOptionType, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (toolbarClickListener != null) {
                            toolbarClickListener.onExtraFirstOptionClick();
                        }
                    }
                });
            }

            if (secondOptionIconId != -1) {
                addExtraOption(secondOptionIconId, false, secondOptionType, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (toolbarClickListener != null) {
                            // The second option passes the clicked view to the listener, unlike
                            // the first.
                            toolbarClickListener.onExtraSecondOptionClick(view);
                        }
                    }
                });
            }

            Context context = getContext();
            // The spacer is added only for a positive margin and sits before the menu, so with a
            // menu present it separates the options from the menu rather than ending the row.
            if (marginEnd > 0) {
                Space space = new Space(context);
                addViewInLayout(space, -1, new LayoutParams(marginEnd, ViewGroup.LayoutParams.WRAP_CONTENT), true);
            }

            if (menuId == -1) {
                return;
            }

            // A tbMenuTheme wraps the context so the ActionMenuView and its items take that theme.
            if (menuAnchorTheme != -1) {
                menuView = new ActionMenuView(new ContextThemeWrapper(context, menuAnchorTheme));
            } else {
                menuView = new ActionMenuView(context);
            }
            MenuInflater menuInflater = new MenuInflater(context);
            menuInflater.inflate(menuId, menuView.getMenu());

            // Without tbMenuIcon the overflow drawable follows themeType: 0 gives the black icon,
            // anything else the white one.
            if (menuOverflowIcon == -1) {
                menuOverflowIcon = themeType == 0 ? R.drawable.ic_toolbar_menu_black : R.drawable.ic_toolbar_menu_white;
            }
            menuView.setOverflowIcon(ContextCompat.getDrawable(context, menuOverflowIcon));

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            addViewInLayout(menuView, -1, params, true);
        }

        void setOptionIcon(Drawable icon, boolean isFirst) {
            ImageView optionIcon = isFirst ? this.firstOptionIcon : this.secondOptionIcon;
            if (optionIcon != null) {
                optionIcon.setImageDrawable(icon);
            }
        }

        void setOptionIconRes(@DrawableRes int iconRes, boolean isFirst) {
            ImageView optionIcon = isFirst ? this.firstOptionIcon : this.secondOptionIcon;
            if (optionIcon != null) {
                optionIcon.setImageResource(iconRes);
            }
        }

        void setRedTipVisible(boolean isVisible, boolean isFirst) {
            ViewVisibleUtils.setVisibleGone(isFirst ? this.firstOptionRedTip : this.secondOptionRedTip, isVisible);
        }

        void setTipsCount(int count, boolean isFirst) {
            NewTipsCountView optionTips = isFirst ? this.firstOptionTips : this.secondOptionTips;
            if (optionTips != null) {
                optionTips.setTipsCount(count);
            }
        }

        void setOptionEnabled(boolean isEnable, boolean isFirst) {
            View optionView = isFirst ? this.firstOptionView : this.secondOptionView;
            if (optionView != null) {
                optionView.setEnabled(isEnable);
            }
        }

        /**
         * countType 1 inflates the counting layout and stores its NewTipsCountView, leaving the
         * red tip null; any other type inflates the plain layout and stores its red tip, leaving
         * the tips null. The whole option group takes the click listener, and its views go into
         * the first or second slot per isFirst so the setters can find them later.
         */
        private void addExtraOption(int iconId, boolean isFirst, int countType, OnClickListener listener) {
            int layoutId = countType == 1 ? R.layout.layout_toolbar_extra_options_counting : R.layout.layout_toolbar_extra_options;
            View optionGroup = inflater.inflate(layoutId, this, false);

            optionGroup.setOnClickListener(listener);

            ImageView icon = optionGroup.findViewById(R.id.id_ktb_extra_option_icon);
            NewTipsCountView tips = null;
            View redTip = null;
            if (countType == 1) {
                tips = optionGroup.findViewById(R.id.id_ktb_extra_option_counting);
            } else {
                redTip = optionGroup.findViewById(R.id.id_opt_red_tip_view);
            }

            if (isFirst) {
                this.firstOptionView = optionGroup;
                this.firstOptionIcon = icon;
                this.firstOptionTips = tips;
                this.firstOptionRedTip = redTip;
            } else {
                this.secondOptionView = optionGroup;
                this.secondOptionIcon = icon;
                this.secondOptionTips = tips;
                this.secondOptionRedTip = redTip;
            }

            // icon is used without a null check, so both option layouts must contain
            // id_ktb_extra_option_icon.
            icon.setImageResource(iconId);
            ActivityUiUtils.mirrorViewIfRtl(icon.getContext(), icon);
            addViewInLayout(optionGroup, -1, optionGroup.getLayoutParams(), true);
        }
    }

    /**
     * Receives every toolbar click; onExtraSecondOptionClick gets either the second option group
     * or, in game-room mode, the viewer container.
     */
    public interface OnToolbarClickListener {
        void onNavigationClick();

        void onExtraFirstOptionClick();

        void onExtraSecondOptionClick(View v);
    }
}
