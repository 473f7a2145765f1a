/*
 * Shows a paged emoji picker inside an input view. A tab strip sits over a ViewPager: the first
 * page lists recently used emoji, and each later page shows one string-array section in a
 * three-column grid. There is also a back space button and a button to return to the keyboard. The
 * constructor resolves colors and icons from styled attributes and the active theme, inflates the
 * layout, and schedules page setup 50 ms later, so tabs, pages and button listeners exist only
 * after that delay. Emoji taps, deletions and the keyboard-return press are forwarded through
 * FaceEmojiListener, and the last selected tab is kept in shared preferences and restored on the
 * next setup.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.AppStyleables;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.utils.DrawableTinter;

import java.util.ArrayList;

public class FaceEmojiView extends LinearLayout {

    /**
     * Receives all user actions and stays null until setEventListener is called. The repeat-delete
     * runnable calls it without a check, relying on the long-click handler starting the loop only
     * when it is set.
     */
    private FaceEmojiListener listener;

    private FacePagerAdapter pagerAdapter;

    private SharedPreferences preferences;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * One prebuilt RecyclerView per tab, index-aligned with pageIcons; the pager adapter hands out
     * these same instances instead of creating pages.
     */
    private ArrayList<View> pageViews;
    /**
     * Adapter of page 0, kept so that emoji taps on the other pages can refresh it after recording
     * a recent emoji. Null until setupPages runs.
     */
    private RecentEmojiAdapter historyAdapter;
    private View rootView;
    private ImageButton backSpaceButton;
    private ImageButton backKeyboardButton;

    public FaceEmojiListener getmListener() {
        return listener;
    }

    /**
     * Bound to the looper of the thread that constructs the view, so the repeat-delete runnable
     * runs on that same thread as the touch handling.
     */
    private Handler handler = new Handler();

    /**
     * True from a long press on back space until the finger lifts or the gesture is cancelled. The
     * repeat runnable checks it on each tick, so clearing it stops the loop even if a post is
     * already queued.
     */
    private boolean longPressing;

    /**
     * A plain tap deletes exactly once.
     */
    private View.OnClickListener backSpaceClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onBackSpace();
            }
        }
    };

    private View.OnClickListener backKeyboardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onKeyboardBack();
            }
        }
    };

    private View.OnLongClickListener backSpaceLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                longPressing = true;
                // Posts with no delay, so the first repeated deletion happens on the next handler
                // turn rather than after 50 ms.
                handler.post(repeatDeleteRunnable);
            }
            // Returning true consumes the long press, so no extra onBackSpace fires on release.
            return true;
        }
    };

    /**
     * Only watches for the end of the gesture. It returns false so the button still runs its
     * normal click and long-click detection.
     */
    private View.OnTouchListener backSpaceTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (longPressing) {
                    longPressing = false;
                    // Removing pending callbacks as well as clearing the flag means no queued tick
                    // fires after release.
                    handler.removeCallbacks(repeatDeleteRunnable);
                }
            }
            return false;
        }
    };

    // Keeps deleting while the back space button is held down
    private Runnable repeatDeleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (longPressing) {
                listener.onBackSpace();
                // Reschedules itself every 50 ms while the flag holds; holding for one second
                // after the long press gives roughly twenty deletions.
                handler.postDelayed(this, 50);
            }
        }
    };

    public FaceEmojiView(Context context) {
        this(context, null);
    }

    public FaceEmojiView(Context context, AttributeSet attrs) {
        // Uses the funFaceEmojiViewStyle theme attribute as the default style source.
        this(context, attrs, R.attr.funFaceEmojiViewStyle);
    }

    public FaceEmojiView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // Reads styled values by index from the FunEmojiStyleable array, using the
        // FuncationFaceEmoji style when neither the layout nor the theme attribute supplies them.
        // Each read has a fallback, so missing attributes still yield a resource or color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,AppStyleables.FunEmojiStyleable.FuncationFaceEmoji,
                defStyleAttr,R.style.FuncationFaceEmoji);
        int rootViewBgRes = typedArray.getResourceId(2, R.drawable.foto_emoji_ime_bg);
        int rootViewBg = typedArray.getColor(3, getResources().getColor(R.color.emoji_background));
        // Both tab icon colors default to 0, which the code below treats as no color given.
        int tabIconColor = typedArray.getColor(0, 0);
        int tabIconSelectedColor = typedArray.getColor(1, 0);
        int tabBackground = typedArray.getResourceId(5, R.drawable.foto_background_tab);
        int lineCross = typedArray.getResourceId(4, R.drawable.foto_line_cross_spec);
        underlineColor = typedArray.getColor(6,
                getResources().getColor(R.color.new_gif_underline_color));
        keyTextColor = typedArray.getColor(7,
                getResources().getColor(android.R.color.white));


        // Recycled right after the reads, since TypedArray instances are pooled and must not be
        // touched afterwards.
        typedArray.recycle();

        Drawable faceEmojiHistoryIconNormal, faceEmojiHistoryIconSelected;

        Drawable faceEmojiHappyIconNormal;
        Drawable faceEmojiUnHappyIconNormal;
        Drawable faceEmojiFaceIconNormal;
        Drawable faceEmojiAngerIconNormal;
        Drawable faceEmojiConfusionIconNormal;
        Drawable faceEmojiFearIconNormal;
        Drawable faceEmojiLikeIconNormal;
        Drawable faceEmojiSurpriseIconNormal;

        Drawable faceEmojiFaceIconSelected;
        Drawable faceEmojiHappyIconSelected;
        Drawable faceEmojiUnHappyIconSelected;
        Drawable faceEmojiAngerIconSelected;
        Drawable faceEmojiConfusionIconSelected;
        Drawable faceEmojiFearIconSelected;
        Drawable faceEmojiLikeIconSelected;
        Drawable faceEmojiSurpriseIconSelected;

        Drawable backSpaceIcon;
        Drawable backKeyboardIcon;

        String normalIconColorName = "face_emoji_icon_normal_color";
        String selectedIconColorName = "face_emoji_icon_selected_color";

        //default use home theme normal color
        int themeIconNormal = ActiveThemeManager.getColorByName(normalIconColorName);
        int themeIconSelected = ActiveThemeManager.getColorByName(selectedIconColorName);
        if(themeIconNormal == 0) {
            themeIconNormal = tabIconColor;
        }
        // With a color, each base icon is tinted into a new bitmap and wrapped in a
        // BitmapDrawable; without one, the untinted resources are used. The keyboard and back
        // space icons are resolved only here, since they have no selected variant.
        if(themeIconNormal != 0){
            Bitmap bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_history_default), themeIconNormal);
            faceEmojiHistoryIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);
                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_face_default), themeIconNormal);
            faceEmojiFaceIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);
                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_happy_default), themeIconNormal);
            faceEmojiHappyIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);
                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_unhappy_default), themeIconNormal);
            faceEmojiUnHappyIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);
                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_anger_default), themeIconNormal);
            faceEmojiAngerIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);
                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_confusion_default), themeIconNormal);
            faceEmojiConfusionIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);
                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_fear_default), themeIconNormal);
            faceEmojiFearIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);
                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_like_default), themeIconNormal);
            faceEmojiLikeIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);
                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_surprise_default), themeIconNormal);
            faceEmojiSurpriseIconNormal = new BitmapDrawable(getContext().getResources(), bitmap);

                  bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_icon_default), themeIconNormal);
            backKeyboardIcon = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_delete_icon_default), themeIconNormal);
            backSpaceIcon = new BitmapDrawable(getContext().getResources(), bitmap);

        }else{
            faceEmojiHistoryIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_history_default);

            faceEmojiFaceIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_face_default);

            faceEmojiHappyIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_happy_default);

            faceEmojiUnHappyIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_unhappy_default);

            faceEmojiAngerIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_anger_default);

            faceEmojiConfusionIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_confusion_default);

            faceEmojiFearIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_fear_default);

            faceEmojiLikeIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_like_default);

            faceEmojiSurpriseIconNormal = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_surprise_default);

            backKeyboardIcon = getContext().getResources().getDrawable(R.drawable.keyboard_icon_default);

            backSpaceIcon = getContext().getResources().getDrawable(R.drawable.keyboard_delete_icon_default);
        }

        //default use home theme select color
        if(themeIconSelected == 0){
            themeIconSelected = tabIconSelectedColor;
        }
        if(themeIconSelected != 0) {
            Bitmap bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_history_default), themeIconSelected);
            faceEmojiHistoryIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_face_default), themeIconSelected);
            faceEmojiFaceIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_happy_default), themeIconSelected);
            faceEmojiHappyIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_unhappy_default), themeIconSelected);
            faceEmojiUnHappyIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_anger_default), themeIconSelected);
            faceEmojiAngerIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_confusion_default), themeIconSelected);
            faceEmojiConfusionIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_fear_default), themeIconSelected);
            faceEmojiFearIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_like_default), themeIconSelected);
            faceEmojiLikeIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);

                   bitmap = DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.facekeyboard_surprise_default), themeIconSelected);
            faceEmojiSurpriseIconSelected = new BitmapDrawable(getContext().getResources(), bitmap);
        }else{
            faceEmojiHistoryIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_history_default);
            faceEmojiFaceIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_face_default);
            faceEmojiHappyIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_happy_default);
            faceEmojiUnHappyIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_unhappy_default);
            faceEmojiAngerIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_anger_default);
            faceEmojiConfusionIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_confusion_default);
            faceEmojiFearIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_fear_default);
            faceEmojiLikeIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_like_default);
            faceEmojiSurpriseIconSelected = getContext().getResources().getDrawable(
                    R.drawable.facekeyboard_surprise_default);
        }

        // This order defines the tabs. Index 0 is the recent page, and index i for i ≥ 1 shows
        // sectionResIds[i - 1], so this array must stay exactly one longer than sectionResIds. For
        // example, tab 7, built from the like icons, shows emoji_section_love. Each entry pairs a
        // normal and a selected icon through DrawableTinter.createSelector.
        pageIcons = new Object[] { DrawableTinter.createSelector(faceEmojiHistoryIconNormal, faceEmojiHistoryIconSelected),
                DrawableTinter.createSelector(faceEmojiFaceIconNormal, faceEmojiFaceIconSelected),DrawableTinter.createSelector(faceEmojiHappyIconNormal, faceEmojiHappyIconSelected)
                , DrawableTinter.createSelector(faceEmojiUnHappyIconNormal, faceEmojiUnHappyIconSelected),
                DrawableTinter.createSelector(faceEmojiAngerIconNormal, faceEmojiAngerIconSelected),
                DrawableTinter.createSelector(faceEmojiConfusionIconNormal, faceEmojiConfusionIconSelected),
                DrawableTinter.createSelector(faceEmojiFearIconNormal, faceEmojiFearIconSelected),
                DrawableTinter.createSelector(faceEmojiLikeIconNormal, faceEmojiLikeIconSelected),
                DrawableTinter.createSelector(faceEmojiSurpriseIconNormal, faceEmojiSurpriseIconSelected)};

        // Must run before the lines below, which use rootView and the two buttons it looks up.
        initViews();

        // A styled background resource wins only when it differs from the default drawable. When
        // the attribute is absent, getResourceId returns that default, so the styled or default
        // color is painted instead.
        if(rootViewBgRes != R.drawable.foto_emoji_ime_bg) {
            rootView.setBackgroundResource(rootViewBgRes);
        }else{
            rootView.setBackgroundColor(rootViewBg);
        }

        rootView.findViewById(R.id.face_emoji_line_cross_spec).setBackgroundResource(lineCross);
        backKeyboardButton.setBackgroundResource(tabBackground);
        backSpaceButton.setBackgroundResource(tabBackground);

        //default use home theme
        int themeUnderlineColor = ActiveThemeManager.getColorByName("underlineColor");
        if(themeUnderlineColor != 0){
            underlineColor = themeUnderlineColor;
        }
        //default use home theme
        int themeKeyTextColor = ActiveThemeManager.getColorByName("keyTextColor");
        if(themeKeyTextColor != 0){
            keyTextColor = themeKeyTextColor;
        }

        backKeyboardButton.setImageDrawable(backKeyboardIcon);
        backSpaceButton.setImageDrawable(backSpaceIcon);

    }


    /**
     * Loads the preferences, inflates the layout into this view, and finds the tab strip, pager
     * and buttons. Page creation is deferred by 50 ms through postDelayed, so nothing may expect
     * pages, tabs or button listeners right after construction.
     */
    private void initViews() {
        preferences = getContext().getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.emoji_facekeyboard_layout, this);
        // The empty listener makes this view clickable, so taps on it are consumed here instead of
        // reaching views behind it.
        rootView.findViewById(R.id.emoji_facekey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.face_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.face_pager);
        backSpaceButton = (ImageButton) rootView.findViewById(R.id.back_space);
        backKeyboardButton = (ImageButton) rootView.findViewById(R.id.back_keyboard);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setupPages();
            }
        }, 50);

    }


    /**
     * Stored in the field that the buttons and emoji cells read at click time. The recent page
     * adapter instead receives the field's value when setupPages runs, so a listener set after
     * that point does not reach it.
     */
    public void setEventListener(FaceEmojiListener listener) {
        this.listener = listener;
    }

    /**
     * Builds every page up front. Page 0 gets the recent adapter, and pages 1 onward each get an
     * EmojiPageAdapter over one string-array section. Then the pager, tab strip and indicator
     * color are wired and the saved tab is restored.
     */
    private void setupPages() {
        pageViews = new ArrayList<>();
        for (int i = 0; i < pageIcons.length; i++) {
            RecyclerView pageView = (RecyclerView) View.inflate(getContext(), R.layout.foto_emoji_page_layout, null);
            pageView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            if (i == 0) {
                historyAdapter = new RecentEmojiAdapter(false, getContext(), listener,keyTextColor);
                pageView.setAdapter(historyAdapter);
            } else {
                String[] emojis = getResources().getStringArray(sectionResIds[i - 1]);
                EmojiPageAdapter adapter = new EmojiPageAdapter(emojis, false);
                pageView.setAdapter(adapter);
            }
            pageViews.add(pageView);
        }
        pagerAdapter = new FacePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorColor(underlineColor);
        // Defaults to 1, the first emoji section, so the recent page is not shown when no tab has
        // been saved yet.
        viewPager.setCurrentItem(preferences.getInt("last_tab_face", 1));
        // Button listeners are attached only here, so both buttons do nothing until setup has run.
        backSpaceButton.setOnClickListener(backSpaceClick);
        backSpaceButton.setOnLongClickListener(backSpaceLongClick);
        backSpaceButton.setOnTouchListener(backSpaceTouch);
        backKeyboardButton.setOnClickListener(backKeyboardClick);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // commit() writes synchronously on each page change; setupPages rereads this key to
            // pick the starting tab.
            preferences.edit().putInt("last_tab_face", position).commit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Serves the prebuilt page views rather than creating them. instantiateItem attaches the
     * stored view and returns it as its own key, which is why isViewFromObject can compare by
     * identity. destroyItem detaches the view so it can be reattached later, and tab icons come
     * from pageIcons at the same index.
     */
    private class FacePagerAdapter extends PagerAdapter
            implements PagerSlidingTabStrip.PagerTabIconProvider {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object getPageIcon(int position) {
            return pageIcons[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * Grid adapter for one emoji section, with one text cell per string in the array.
     */
    class EmojiPageAdapter extends RecyclerView.Adapter<EmojiPageAdapter.EmojiViewHolder> {
        private String[] emojis;
        /**
         * getItemViewType only ever returns viewTypeText, so every cell is inflated from the text
         * layout.
         */
        private final int viewTypeText = 0, viewTypeGif = 1;

        public EmojiPageAdapter(String[] emojis, boolean isGif) {
            this.emojis = emojis;
        }

        @Override
        public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View parentView = null;
            switch (viewType) {
                case viewTypeText:
                    parentView = View.inflate(getContext(), R.layout.foto_emoji_cell_textview, null);
                    break;
            }
            return new EmojiViewHolder(parentView,viewType);
        }

        @Override
        public void onBindViewHolder(EmojiViewHolder holder, int position) {
            if (holder.viewType == viewTypeText) {
                String text = emojis[position];
                holder.textView.setText(text);
                holder.textView.setTag(emojis[position]);
                holder.textView.setTextColor(keyTextColor);
                // Reads the emoji from the view's tag at click time, so a recycled cell always
                // sends the string it was last bound to.
                holder.textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When no listener is set, the tap is ignored entirely and nothing is
                        // added to the recent list either.
                        if (listener != null) {
                            // Records the emoji and refreshes page 0 before notifying the
                            // listener, so the recent page already holds the new entry when the
                            // listener runs.
                            RecentEmojiStore.getInstance().addRecent((String) v.getTag());
                            if (historyAdapter != null) {
                                historyAdapter.refresh();
                            }
                            listener.onEmojiSelected((String) v.getTag());
                        }
                    }
                });
            } else if (holder.viewType == viewTypeGif) {
            }
        }

        class EmojiViewHolder extends RecyclerView.ViewHolder {

            public int viewType;
            public TextView textView;

            /**
             * textView is filled only for the text type and stays null otherwise.
             */
            public EmojiViewHolder(View parent, int viewType) {
                super(parent);
                this.viewType = viewType;
                if (viewType == viewTypeText) {
                    this.textView = (TextView) parent.findViewById(R.id.emoji_textview);
                }
            }
        }

        @Override
        public int getItemViewType(int pos) {
            return viewTypeText;
        }

        @Override
        public int getItemCount() {
            return emojis.length;
        }

    }

    private int keyTextColor;
    /**
     * Static, so it is shared by all instances and reassigned by each constructor run.
     */
    private static Object[] pageIcons;
    private int underlineColor;

    /**
     * String-array resources for tabs 1 to 8, in tab order; entry k feeds tab k + 1.
     */
    private static final int[] sectionResIds = new int[] {
            //Smileys
            R.array.facekeyboard_face1,
            R.array.facekeyboard_happy,
            R.array.facekeyboard_unhappy,
            R.array.emoji_section_anger,
            R.array.emoji_section_confusion,
            R.array.emoji_section_fear,
            R.array.emoji_section_love,
            R.array.emoji_section_surprise
    };

    /**
     * Host callbacks: onBackSpace fires once per back space tap or repeat tick, onEmojiSelected
     * once per emoji tap with that emoji string, and onKeyboardBack on the return button.
     */
    public interface FaceEmojiListener {
        public void onBackSpace();
        public void onEmojiSelected(String emoji);
        public void onKeyboardBack();
    }

}
