/*
 * An emoji panel for a keyboard. The constructor inflates a layout with a tab strip, a ViewPager
 * and two buttons, builds six tab icons tinted from theme colors or styled-attribute fallbacks,
 * and styles the panel. 50 ms later it builds one seven-column RecyclerView grid per tab icon.
 * Backspace taps, held-backspace repeats and keyboard taps go to an EmojiEventListener set from
 * outside. The selected tab is saved under "last_tab" in SharedPreferences and restored on the
 * next build, so setEventListener belongs before that delayed build.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.AppStyleables;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.utils.DrawableTinter;

import java.util.ArrayList;

public class AdEmojiView extends LinearLayout {

    /**
     * Category pages 1 to 5 read entry i - 1, so this array must hold exactly tabIcons.length - 1
     * entries (6 - 1 = 5), in the same order as icons 1 to 5.
     */
    private static final int[] EMOJI_CATEGORY_ARRAYS = new int[] { R.array.foto_emoji_faces, R.array.foto_emoji_objects, R.array.foto_emoji_nature, R.array.foto_emoji_places, R.array.foto_emoji_symbols };

    public static String[] EMOJI_PACK_NAMES = new String[]{"Animal_Emoji", "Charming_Girl", "Crystal_Emoji", "Panda_Emoji", "twitter", "Christmas_Day_Emoji", "Christmas_Emoji", "Fatty_Face_Emoji", "Glossy_Face_Emoji", "Jelly_Emoji", "Middle_East_Emoji"};

    private ViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;

    private CategoryPagerAdapter pagerAdapter;

    private EmojiEventListener listener;

    private View contentView;

    private EmojiActionListener recentAdapter;

    private ImageButton backspaceButton;

    private ImageButton keyboardButton;

    private Handler handler;

    /**
     * Raised by the backspace long-click and cleared on ACTION_UP or ACTION_CANCEL; repeatRunnable
     * checks it on each tick and stops rescheduling once it is false.
     */
    private boolean longPressActive;

    private SharedPreferences preferences;

    /**
     * One state selector per pager page, with index 0 for page 0; its length sets how many pages
     * setupPages builds.
     */
    private final Drawable[] tabIcons;

    /**
     * Starts from styled attribute 6 and is replaced by the theme's "underlineColor" when that is
     * nonzero; setupPages hands it to the tab strip as the indicator color.
     */
    private int underlineColor;

    private Drawable keyboardIcon;

    private Drawable deleteIcon;

    public AdEmojiView(Context context) {
        this(context, null);
    }

    public AdEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.funEmojiViewStyle);
    }

    public AdEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs the backspace repeat loop on the main thread, where the button listeners also run.
        handler = new Handler(getContext().getMainLooper());
        // Must come before the styling below, because it assigns contentView, keyboardButton and
        // backspaceButton, which the constructor then styles.
        initViews();

        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.FunEmojiStyleable.FuncationEmoji, defStyleAttr, R.style.FuncationEmoji);
        // Attribute indexes as used here: 0 and 1 are the normal and selected icon colors, 2 is
        // the bottom-bar drawable, 3 the background color, 4 the divider drawable, 5 the button
        // background and 6 the indicator color.
        int bottomBarBackgroundResId = a.getResourceId(2, R.drawable.foto_emoji_ime_bg);
        int backgroundColor = a.getColor(3, getResources().getColor(R.color.emoji_background));
        int tabBgResId = a.getResourceId(5, R.drawable.foto_background_tab);
        int lineCrossResId = a.getResourceId(4, R.drawable.foto_line_cross_spec);
        underlineColor = a.getColor(6, getResources().getColor(R.color.new_gif_underline_color));

        // 0 is the "not set" default, so an explicit transparent color 0 is also treated as absent
        // further down.
        int fallbackNormalColor = a.getColor(0, 0);
        int fallbackSelectedColor = a.getColor(1, 0);
        a.recycle();


        // Theme colors win, and 0 from the theme means fall back to the styled value. For example,
        // theme 0 and attribute red give red-tinted bitmaps; if both are 0 the plain resources are
        // used untinted.
        int normalColor = ActiveThemeManager.getColorByName("emoji_icon_normal_color");
        int selectedColor = ActiveThemeManager.getColorByName("emoji_icon_selected_color");

        Drawable normalHistoryDrawable, normalPeopleDrawable, normalObjectDrawable, normalNatureDrawable, normalPlacesDrawable, normalSymbolsDrawable;

        if (normalColor == 0) {
            normalColor = fallbackNormalColor;
        }
        if (normalColor != 0) {
            normalHistoryDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_history_default), normalColor));
            normalPeopleDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_people_default), normalColor));
            normalObjectDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_objects_default), normalColor));
            normalNatureDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_nature_default), normalColor));
            normalPlacesDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_places_default), normalColor));
            normalSymbolsDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_symbols_default), normalColor));
            // The keyboard and delete icons follow only the normal color; they have no selected
            // variant.
            keyboardIcon = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_icon_default), normalColor));
            deleteIcon = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_delete_icon_default), normalColor));
        } else {
            normalHistoryDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_history_default);
            normalPeopleDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_people_default);
            normalObjectDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_objects_default);
            normalNatureDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_nature_default);
            normalPlacesDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_places_default);
            normalSymbolsDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_symbols_default);
            keyboardIcon = getContext().getResources().getDrawable(R.drawable.keyboard_icon_default);
            deleteIcon = getContext().getResources().getDrawable(R.drawable.keyboard_delete_icon_default);
        }

        Drawable selectedHistoryDrawable, selectedPeopleDrawable, selectedObjectDrawable, selectedNatureDrawable, selectedPlacesDrawable, selectedSymbolsDrawable;

        if (selectedColor == 0) {
            selectedColor = fallbackSelectedColor;
        }

        // The selected variants are tinted separately from the same source resources, so normal
        // and selected can differ only in color.
        if (selectedColor != 0) {
            selectedHistoryDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_history_default), selectedColor));
            selectedPeopleDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_people_default), selectedColor));
            selectedObjectDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_objects_default), selectedColor));
            selectedNatureDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_nature_default), selectedColor));
            selectedPlacesDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_places_default), selectedColor));
            selectedSymbolsDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.ic_emoji_symbols_default), selectedColor));
        } else {
            selectedHistoryDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_history_default);
            selectedPeopleDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_people_default);
            selectedObjectDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_objects_default);
            selectedNatureDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_nature_default);
            selectedPlacesDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_places_default);
            selectedSymbolsDrawable = getContext().getResources().getDrawable(R.drawable.ic_emoji_symbols_default);
        }

        // Selector order is page order: history for page 0, then people, objects, nature, places
        // and symbols, which match the faces, objects, nature, places and symbols arrays used for
        // pages 1 to 5.
        tabIcons = new Drawable[] {DrawableTinter.createSelector(normalHistoryDrawable,selectedHistoryDrawable),DrawableTinter.createSelector(normalPeopleDrawable,selectedPeopleDrawable),DrawableTinter.createSelector(normalObjectDrawable,selectedObjectDrawable),DrawableTinter.createSelector(normalNatureDrawable,selectedNatureDrawable),DrawableTinter.createSelector(normalPlacesDrawable,selectedPlacesDrawable),DrawableTinter.createSelector(normalSymbolsDrawable,selectedSymbolsDrawable)};

        int themeUnderlineColor = ActiveThemeManager.getColorByName("underlineColor");
        if (themeUnderlineColor != 0) {
            underlineColor = themeUnderlineColor;
        }

        // When the style supplies a drawable other than the default, that drawable is used. When
        // it is the default, set or not, the plain background color from attribute 3 is painted
        // instead.
        if (bottomBarBackgroundResId != R.drawable.foto_emoji_ime_bg) {
            contentView.setBackgroundResource(bottomBarBackgroundResId);
        } else {
            contentView.setBackgroundColor(backgroundColor);
        }
        // Styles the divider view inside the inflated layout with attribute 4.
        contentView.findViewById(R.id.foto_line_cross_spec_emoji).setBackgroundResource(lineCrossResId);
        keyboardButton.setBackgroundResource(tabBgResId);
        backspaceButton.setBackgroundResource(tabBgResId);
        keyboardButton.setImageDrawable(keyboardIcon);
        backspaceButton.setImageDrawable(deleteIcon);
    }

    private void initViews() {
        // This file holds only "last_tab", which setupPages reads and pageChangeListener writes.
        preferences = getContext().getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE);
        // With a root and no attach flag, inflate attaches the layout to this view and returns the
        // root, so contentView is this view itself.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.foto_emoji_layout, this);
        contentView.findViewById(R.id.emoji_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the emoji panel
            }
        });
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
        viewPager = (ViewPager) contentView.findViewById(R.id.pager);
        backspaceButton = (ImageButton) contentView.findViewById(R.id.back_space);
        keyboardButton = (ImageButton) contentView.findViewById(R.id.back_keyboard);
        // setupPages reads tabIcons, which the constructor assigns only after initViews returns.
        // Posting with a 50 ms delay runs the build after the constructor has finished.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setupPages();
            }
        }, 50);
    }

    private ArrayList<RecyclerView> pageViews;

    private void setupPages() {
        pageViews = new ArrayList<RecyclerView>();
        // tabIcons has six entries, so six pages are built: page 0 with an empty array, and pages
        // 1 to 5 from the category arrays.
        for (int i = 0; i < tabIcons.length; i++) {
            RecyclerView pageView = (RecyclerView) View.inflate(getContext(), R.layout.foto_emoji_page_layout, null);
            // Seven emoji per row on every page.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
            pageView.setLayoutManager(layoutManager);
            String[] emojiData;
            if (i == 0) {
                emojiData = new String[0];
            } else {
                emojiData = getResources().getStringArray(EMOJI_CATEGORY_ARRAYS[i - 1]);
            }
            if (i == 0) {
                // Page 0 must be built first: every later page is handed recentAdapter, which
                // is still null until this branch has run. The page adapters keep the listener
                // held at this moment, so one set afterwards reaches only the buttons.
                recentAdapter = new EmojiActionListener(false,getContext(), listener, emojiData);
                pageView.setAdapter(recentAdapter);
            } else {
                // Each category page gets the same recentAdapter instance, so all five share the
                // one object built for page 0.
                pageView.setAdapter(new EmojiAdapter(emojiData, false, getContext(), listener,recentAdapter));
            }
            pageViews.add(pageView);
        }
        // The pager adapter reads pageViews, so it can only be created after the loop has filled
        // that list.
        pagerAdapter = new CategoryPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorColor(underlineColor);

        // Restores the last selected tab. If the key was never saved, the default 0 is replaced by
        // page 1 just below.
        viewPager.setCurrentItem(preferences.getInt("last_tab", 0));

        // Click, long-click and touch listeners are all attached; the touch listener returns
        // false, so the button still detects clicks and long presses.
        backspaceButton.setOnClickListener(backspaceClickListener);
        backspaceButton.setOnLongClickListener(backspaceLongClickListener);
        backspaceButton.setOnTouchListener(backspaceTouchListener);

        keyboardButton.setOnClickListener(keyboardClickListener);
        // With no saved tab the panel opens on page 1, the faces, rather than the recent page.
        if (!preferences.contains("last_tab")) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Returns the listener now held for the buttons, which may differ from the one the page
     * adapters received.
     */
    public EmojiEventListener getmListener() {
        return listener;
    }

    /**
     * The button listeners read this field on each event, so a change here takes effect for them
     * at once.
     */
    public void setEventListener(EmojiEventListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener backspaceClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            // Taps before a listener is set are ignored.
            if (listener != null) {
                listener.onBackspaceClick();
            }
        }
    };

    private View.OnClickListener keyboardClickListener = new View.OnClickListener() {

        public void onClick(View view) {
            if (listener != null) {
                listener.onKeyboardClick();
            }
        }
    };

    private View.OnLongClickListener backspaceLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                // The flag is raised only when a listener exists, which lets repeatRunnable call
                // the listener without a null check.
                longPressActive = true;
                // The first repeat is posted with no delay, so one backspace fires as soon as the
                // long press is recognised.
                handler.post(repeatRunnable);
            }
            // Returning true consumes the long press, so no extra click fires on release.
            return true;
        }
    };

    private View.OnTouchListener backspaceTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Both release and cancel end the repeat; without ACTION_CANCEL, a gesture taken over
            // by a parent would leave the flag up and backspaces would keep firing.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && longPressActive) {
                longPressActive = false;
                handler.removeCallbacks(repeatRunnable);
            }
            // Returning false leaves the event to the button's own handling, which is what
            // produces the click and long-click callbacks.
            return false;
        }
    };

    // Repeats backspace every 50 ms while the key is held down
    private Runnable repeatRunnable = new Runnable() {
        public void run() {
            // Example: held for 500 ms after the long press is recognised gives one immediate call
            // plus about ten more at 50 ms intervals, roughly eleven deletes.
            if (longPressActive) {
                listener.onBackspaceClick();
                handler.postDelayed(this, 50);
            }
        }
    };

    /**
     * Every call to onPageSelected stores the index under last_tab. commit() writes to disk synchronously each
     * time.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        public void onPageSelected(int position) {
            preferences.edit().putInt("last_tab", position).commit();
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Does nothing until setupPages has created pagerAdapter, which is 50 ms or more after
     * construction; before that the request is dropped.
     */
    public void setCurrentEmojiPage(int page) {
        if (pagerAdapter != null) {
            if (pagerAdapter.getCount() >= 0) {
                viewPager.setCurrentItem(page);
                if (pageViews != null && pageViews.size() > 1) {
                    // After switching, only page 1 (faces) is told to refresh its data; the other
                    // pages are left as they are.
                    pageViews.get(1).getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Serves the page views that setupPages built ahead of time. Pages are kept in pageViews and
     * reused, so destroyItem only detaches a view and instantiateItem reattaches the same object.
     */
    private class CategoryPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.PagerTabIconProvider {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View child = pageViews.get(position);
            container.addView(child);
            return child;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public Object getPageIcon(int index) {
            // The tab strip asks for tab icons through PagerTabIconProvider; index i is the
            // selector for page i, so both lists must stay the same length.
            return tabIcons[index];
        }
    }

    /**
     * This class itself calls only onBackspaceClick and onKeyboardClick; the listener is also
     * passed to the page adapters when the pages are built.
     */
    public interface EmojiEventListener {
        void onBackspaceClick();

        void onEmojiSelected(String emoji);

        void onKeyboardClick();
    }
}
