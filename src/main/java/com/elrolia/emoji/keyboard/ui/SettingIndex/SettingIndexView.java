/*
 * Builds the keyboard's settings panel. It inflates a fixed layout into itself and tints every
 * menu icon and text with one colour. Taps on four menu entries start activities in a new task,
 * while the back-space and back-to-keyboard buttons are forwarded to a SettingIndexEventListener.
 * Colours come from styled attributes and are then overridden by any non-zero colour from the
 * active theme; the constructor must finish these colours and the tinted drawables before
 * initViews runs, because initMenuItems reads both. A pulsing animation set is built once, started
 * on window attach and cleared on detach for animatedIcon whenever that field is set.
 */
package com.elrolia.emoji.keyboard.ui.SettingIndex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ActiveActivity;
import com.elrolia.emoji.keyboard.AppStyleables;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.ui.LanguageSettingActivity;
import com.elrolia.emoji.keyboard.ui.PanelStateListener;
import com.elrolia.emoji.keyboard.ui.rate.RateImeFirstActivity;
import com.elrolia.emoji.keyboard.ui.rate.RateImeSecondActivity;
import com.elrolia.emoji.keyboard.utils.DebugLog;
import com.elrolia.emoji.keyboard.utils.DrawableTinter;
import com.elrolia.emoji.keyboard.utils.ExtraKeys;
import com.elrolia.emoji.keyboard.utils.RatePrefs;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;

public class SettingIndexView extends LinearLayout implements View.OnClickListener {

    private String logTag = "SettingIndexView-mee";
    /**
     * Kept for starting the rate screens; the other branches use getContext() instead.
     */
    private Context context;


    private LinearLayout themeLayout;
    private LinearLayout rateLayout;
    private LinearLayout languageLayout;
    private LinearLayout settingLayout;
    /**
     * May be null, in which case both button listeners ignore the tap.
     */
    private SettingIndexEventListener eventListener;
    /**
     * Starts null and is called without a check by the settings entry and the back-to-keyboard
     * path, so it must be set through setmSettingIndexListener before either can be tapped.
     */
    private PanelStateListener settingIndexListener = null;
    private LatinIME latinIME;

    private LinearLayout containerLayout;
    private View contentView;

    private ImageButton backSpaceButton;
    private ImageButton backKeyboardButton;
    private View spaceLine;

    private ImageView themeIcon;
    private ImageView languageIcon;
    private ImageView rateIcon;
    private ImageView settingIcon;

    private TextView themeText;
    private TextView languageText;
    private TextView rateText;
    private TextView settingText;

    /**
     * Resolved once in the constructor and read only by the language entry, which checks it for
     * null first.
     */
    private InputMethodInfo inputMethodInfo;




    /**
     * Colour of the menu texts and icons.
     */
    private int textColor = Color.BLACK;

    /**
     * Promotion entries and the pulsing icon animation.
     */
    private LinearLayout adLuckyLayout;
    private LinearLayout applockLayout;
    private AnimationSet animationSet;
    private ImageView animatedIcon;


    /**
     * Colour of the theme title text.
     */
    private int titleTextColor = Color.WHITE;

    /**
     * Colour of the "More" text.
     */
    private int moreTextColor = Color.BLACK;

    /**
     * Colour of the line below the theme list.
     */
    private int spaceLineColor = Color.BLACK;

    private LinearLayout themesContainer;
    /**
     * Each is built once in the constructor from a default icon tinted to textColor after theme
     * overrides, so icons and menu texts share one colour.
     */
    private final Drawable themeDrawable;
    private final Drawable languageDrawable;
    private final Drawable rateDrawable;
    private final Drawable settingDrawable;
    private final Drawable themeBackDrawable;
    private final Drawable keyboardIconDrawable;
    private final Drawable deleteIconDrawable;

    public SettingIndexView(Context context) {
        this(context, null);
    }

    public SettingIndexView(Context context, AttributeSet attrs) {
        // Falls back to the theme attribute funSettingIndexViewStyle as the default style.
        this(context, attrs, R.attr.funSettingIndexViewStyle);
    }

    public SettingIndexView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        DebugLog.log(logTag, "SettingIndexView-init");
        this.context = context;

        // Values resolve from the XML attributes first, then from the style named by defStyle,
        // then from R.style.FuncationSettingIndex.
        TypedArray style = context.obtainStyledAttributes(attrs,
                AppStyleables.FunEmojiStyleable.FuncationSettingIndex, defStyle,
                R.style.FuncationSettingIndex);

        // Resource read at index 3 becomes the background of both header buttons.
        final int background = style
                .getResourceId(
                        3,
                        R.drawable.foto_background_tab);

        // Resource read at index 2 is applied to the art_line_cross_spec view once the layout is
        // inflated.
        final int backgroundCrossId = style
                .getResourceId(
                        2,
                        R.drawable.foto_line_cross_spec);

        // Resource read at index 0 becomes the background of the whole inflated content.
        final int globalBackground = style.getResourceId(
                0, getResources()
                        .getColor(R.color.emoji_background));

        // Indices 6 to 9 supply the menu text colour, title colour, "More" colour and divider
        // colour, each with a colour resource as fallback.
        textColor = style.getColor(
                6,
                getResources().getColor(R.color.black));

        titleTextColor = style.getColor(
                7,
                getResources().getColor(R.color.white));

        moreTextColor = style.getColor(
                8,
                getResources().getColor(R.color.setting_theme_more));

        spaceLineColor = style.getColor(
                9,
                getResources().getColor(R.color.transparent));

        // Recycled only after every read; the TypedArray must not be touched after this call.
        style.recycle();


        /*
         * Colours defined by the active theme override the styled ones.
         */

        int bar_text_color = ActiveThemeManager.getColorByName("setting_index_text_color");
        // A result of 0 is taken as "colour not defined by the theme", so a theme cannot force a
        // fully transparent black through these keys.
        if (bar_text_color != 0) {
            textColor = bar_text_color;
        }

        int title_text_color = ActiveThemeManager.getColorByName("setting_theme_title_text_color");
        if (title_text_color != 0) {
            titleTextColor = title_text_color;
        }

        int more_text_color = ActiveThemeManager.getColorByName("setting_theme_more_text_color");
        if (more_text_color != 0) {
            moreTextColor = more_text_color;
        }

        int space_line_color = ActiveThemeManager.getColorByName("setting_theme_spce_line_color");
        if (space_line_color != 0) {
            spaceLineColor = space_line_color;
        }

        // textColor already holds any theme override here, so the tint always matches the menu
        // text set later in initMenuItems.
        themeDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().
                getDrawable(R.drawable.setting_index_theme_default), textColor));

        languageDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().
                getDrawable(R.drawable.setting_index_language_default), textColor));

        rateDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().
                getDrawable(R.drawable.setting_index_rate_us_default), textColor));

        settingDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().
                getDrawable(R.drawable.setting_index_setting_default), textColor));

        themeBackDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().
                getDrawable(R.drawable.setting_index_theme_back_default), textColor));

        keyboardIconDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().
                getDrawable(R.drawable.keyboard_icon_default), textColor));

        deleteIconDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().
                getDrawable(R.drawable.keyboard_delete_icon_default), textColor));

        // Must run after all final drawables are assigned, since initMenuItems hands them to the
        // icon views.
        initViews();
        // The button fields are only assigned inside initViews, so these setters can only follow
        // it.
        backKeyboardButton.setImageDrawable(keyboardIconDrawable);
        backKeyboardButton.setBackgroundResource(background);
        backSpaceButton.setImageDrawable(deleteIconDrawable);
        backSpaceButton.setBackgroundResource(background);
        contentView.setBackgroundResource(globalBackground);
        contentView.findViewById(R.id.art_line_cross_spec).setBackgroundResource(backgroundCrossId);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Looked up here, before any tap can reach onClick, so the language branch sees the final
        // value.
        inputMethodInfo = ScreenUtils.getInputMethodInfo(getContext(), imm);
    }




    /**
     * Scale goes from 0.9 to 1.0 around the view centre and alpha from 0.8 to 1.0, each over 1000
     * ms with repeat count -1 (infinite) and REVERSE mode, so one full grow-then-shrink pulse
     * takes 2000 ms; passing true makes both share the set's interpolator.
     */
    private void initAnimations() {
        animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(-1);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 1.0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        alphaAnimation.setRepeatCount(-1);
        animationSet.addAnimation(alphaAnimation);
    }






    private void initViews() {
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so every findViewById below searches the panel itself.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.foto_setting_index_layout, this);
        themesContainer = (LinearLayout) contentView.findViewById(R.id.ll_setting_themes_container);

        backSpaceButton = (ImageButton) contentView.findViewById(R.id.back_space);
        backKeyboardButton = (ImageButton) contentView.findViewById(R.id.back_keyboard);
        spaceLine = contentView.findViewById(R.id.view_setting_index_theme_spce_line);

        // A divider colour of 0 leaves the layout's own background on the line instead of painting
        // it.
        if (spaceLineColor != 0) {
            spaceLine.setBackgroundColor(spaceLineColor);
        }

        // Menu entries need contentView from the inflate above.
        initMenuItems();

        backSpaceButton.setOnClickListener(backSpaceClickListener);
        backKeyboardButton.setOnClickListener(backKeyboardClickListener);

        // Built last; the set is only consumed when the view is attached to a window.
        initAnimations();
    }

    private void initMenuItems() {
        containerLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_index_container);
        themeLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_index_theme);
        languageLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_index_language);
        rateLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_index_rate);
        settingLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_index_setting);
        adLuckyLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_ad_lucky);
        // The two promotion entries open fixed store pages through ThemeHelper.openUrl and do not
        // go through the shared onClick.
        adLuckyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeHelper.openUrl(getContext(), "https://play.google.com/store/apps/details?id=com.example.camera");
            }
        });

        applockLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting_ad_applock);
        applockLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ThemeHelper.openUrl(getContext(), "https://play.google.com/store/apps/details?id=com.example.photo");
            }
        });

        themeIcon = (ImageView) contentView.findViewById(R.id.iv_setting_index_theme);
        languageIcon = (ImageView) contentView.findViewById(R.id.iv_setting_index_language);
        rateIcon = (ImageView) contentView.findViewById(R.id.iv_setting_index_rate);
        settingIcon = (ImageView) contentView.findViewById(R.id.iv_setting_index_setting);

        themeIcon.setImageDrawable(themeDrawable);
        languageIcon.setImageDrawable(languageDrawable);
        rateIcon.setImageDrawable(rateDrawable);
        settingIcon.setImageDrawable(settingDrawable);

        themeText = (TextView) contentView.findViewById(R.id.tv_setting_index_theme);
        languageText = (TextView) contentView.findViewById(R.id.tv_setting_index_language);
        rateText = (TextView) contentView.findViewById(R.id.tv_setting_index_rate);
        settingText = (TextView) contentView.findViewById(R.id.tv_setting_index_setting);

        themeText.setTextColor(textColor);
        languageText.setTextColor(textColor);
        rateText.setTextColor(textColor);
        settingText.setTextColor(textColor);

        // All four menu entries share this view's onClick, which dispatches on the clicked view's
        // id.
        themeLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        boolean showFirst;
        // Ids not listed below fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.ll_setting_index_theme:
                Intent intent = new Intent(getContext(), ActiveActivity.class);
                // The panel's context may not be an Activity, and starting an activity from such a
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                ScreenUtils.trackEvent("PANEL_THEME_CLICK");
                break;
            case R.id.ll_setting_index_language:
                // The language screen is only useful with more than one subtype
                if (inputMethodInfo != null && inputMethodInfo.getSubtypeCount() > 1) {
                    Intent languageintent = new Intent(getContext(), LanguageSettingActivity.class);
                    languageintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(languageintent);
                }
                break;
            case R.id.ll_setting_index_rate:
                // Only ActivityNotFoundException is caught; it is printed and the tap has no other
                // effect.
                try {
                    if (RatePrefs.isRateVariantChosen()) {
                        showFirst = RatePrefs.isFirstRateVariant();
                    } else {
                        // First time: pick one of the two rate screens at random and remember it
                        int i = (int) (Math.random() * 100) % 2;
                        switch (i) {
                            case 0:
                                showFirst = true;
                                break;
                            case 1:
                                showFirst = false;
                                break;
                            default:
                                showFirst = false;
                                break;
                        }
                        // Stored with the chosen flag so every later tap opens the same rate
                        // screen.
                        RatePrefs.setFirstRateVariant(showFirst);
                        RatePrefs.setRateVariantChosen(true);
                    }

                    if (showFirst) {
                        Intent first = new Intent(context, RateImeFirstActivity.class);
                        first.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(first);
                    } else {
                        Intent second = new Intent(context, RateImeSecondActivity.class);
                        second.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(second);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_setting_index_setting:
                // Opens the same ActiveActivity as the theme entry, but the OPEN_SETTING extra set
                // to true tells it to open settings.
                Intent settingIntent = new Intent();
                settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingIntent.setClass(this.getContext(),
                        ActiveActivity.class);
                settingIntent.putExtra(ExtraKeys.OPEN_SETTING, true);
                getContext().startActivity(settingIntent);
                // Reports the panel state only after the activity start request has been issued.
                settingIndexListener.onPanelStateChanged(true);
                ScreenUtils.trackEvent("PANEL_SETTING_CLICK");
                break;
        }
    }


    /**
     * Forwards back-space taps to the event listener; nothing else happens here.
     */
    private OnClickListener backSpaceClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onBackSpaceClicked();
            }
        }

    };

    private OnClickListener backKeyboardClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onBackKeyboardClicked();
                // The panel listener is notified only when an event listener exists, and only
                // after that listener has handled the tap.
                settingIndexListener.onPanelStateChanged(true);

            }
        }

    };

    public void setEventListener(SettingIndexEventListener listener) {
        this.eventListener = listener;
    }


    /**
     * Notified with onPanelStateChanged(true) after the settings entry or the back button is used.
     */
    public void setmSettingIndexListener(PanelStateListener indexListener) {
        this.settingIndexListener = indexListener;
    }


    public void setLatinIME(LatinIME latin) {
        this.latinIME = latin;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animations repeat without end, so they are cleared when the view leaves the window.
        if (animatedIcon != null) {
            animatedIcon.clearAnimation();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animatedIcon != null) {
            // Restarts the same shared set on reattach, undoing the clear done on detach.
            animatedIcon.startAnimation(animationSet);
        }
    }

    /**
     * Receives the two header button taps, set through setEventListener.
     */
    public interface SettingIndexEventListener {
        public void onBackKeyboardClicked();

        public void onBackSpaceClicked();
    }

}
