/*
 * A keyboard panel that lists a fixed set of multi-line emoji art strings in a multi-column list
 * and reports taps to one static listener. The constructor first inflates the layout and wires the
 * buttons. It then reads styled attributes and an active-theme color override to pick backgrounds
 * and to tint the keyboard and delete icons. The list's adapter is attached by a runnable posted
 * 50 ms after construction. Holding delete starts a main-thread loop that calls onDeleteClick
 * every 50 ms until the touch listener sees the finger lift or the gesture cancel.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.AppStyleables;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.ui.staggerview.MultiColumnListView;
import com.elrolia.emoji.keyboard.utils.DrawableTinter;

public class ArtEmojiView extends LinearLayout {

    private View contentView;
    private MultiColumnListView gridView;
    private ImageButton keyboardButton;
    private ImageButton deleteButton;
    /**
     * Static, so every instance shares whichever listener was set last; while it is null, taps and
     * long presses do nothing.
     */
    private static ArtEmojiListener eventListener;
    /**
     * Set true by the long-click listener and false by the touch listener on ACTION_UP or
     * ACTION_CANCEL; repeatRunnable keeps rescheduling itself only while it is true.
     */
    private boolean longPressing;
    /**
     * Bound to the main looper, so the repeated delete calls run on the UI thread. getContext() is
     * usable here because field initializers run after the superclass constructor has set the
     * context.
     */
    private Handler handler = new Handler(getContext().getMainLooper());

    /**
     * Array order is list order, since the adapter uses the array index as the position. Each
     * entry begins with a newline, and the whole string, leading newline included, is both shown
     * in the item and passed to onArtClick.
     */
    private String[] artTexts = new String[]{
            "\n" +
                    "☁☁☁☁☁☁☁\n" +
                    "☁🎀🎀☁🎀🎀☁\n" +
                    "🎀🎀🎀🎀🎀🎀🎀\n" +
                    "🎀🎀🎀🎀🎀🎀🎀\n" +
                    "🎀🎀🎀🎀🎀🎀🎀\n" +
                    "☁🎀🎀🎀🎀🎀☁\n" +
                    "☁☁🎀🎀🎀☁☁\n" +
                    "☁☁☁🎀☁☁☁\n" +
                    "☁☁☁☁☁☁☁\n",
            "\n" +
            "🍸💗💗🍸💗💗🍸\n" +
            "💗💗💗💗😍😍😍\n" +
            "💗💗💗💗😍💗😍\n" +
            "🍸💗💗💗😍💗😍\n" +
            "🍸🍸💗💗😍😍😍\n" +
            "🍸🍸🍸💗🍸🍸🍸\n" +
            "🍸💜💜🍸💜💜🍸\n" +
            "💜💜💜💜💜💜💜\n" +
            "💜🌹💜🌹💜💜💜\n" +
            "🍸🌹💜🌹💜💜🍸\n" +
            "🍸🌹💜🌹💜🍸🍸\n" +
            "🍸🍸🌹💜🍸🍸🍸\n",

            "\n" +
                    "🎀✨👱💗👸✨🎀\n" +
                    "🎀✨👨💜👩✨🎀\n" +
                    "🎀✨👴💙👵✨🎀\n" +
                    "🎀✨🐯💛🐰✨🎀\n" +
                    "🎀✨👽💚💀✨🎀\n" +
                    " AllYouNeedIsLove\n" +
                    "😍💓😘💘😜💝☺\n",

            "\n" +
                    "🌴🍃🌺🌺🍃🌴\n" +
                    "💛🌻🌻🌻🌻💚\n" +
                    "🌻🌻   😍  🌻🌻\n" +
                    "🌻 Love YOU 🌻\n" +
                    "🌻🌻   🌹  🌻🌻\n" +
                    "💚🌻🌻🌻🌻💛\n" +
                    "🌴🍃🌺🌺🍃🌴\n",

            "\n" +
                    "✨💎💎💎💎✨\n" +
                    "💎💎💎💎💎💎\n" +
                    "💎💎💎💎💎💎\n" +
                    "✨💎💎💎💎✨\n" +
                    "✨✨💎💎✨✨\n" +
                    "🌟🌟🌟🌟🌟🌟\n",

            "\n" +
            "    💝💝     💝💝    \n" +
                    "💝🍡🍡💝🍡🍡💝\n" +
                    "💝🍡🍡🍡🍡🍡💝\n" +
                    "💝     Miss you!    💝\n" +
                    "     💝🍡🍡🍡💝     \n" +
                    "          💝🍡💝          \n" +
                    "               💝               \n",

            "\n" +
                    "☁☁☁😍☁☁☁\n" +
                    "☁☁☁☁😃☁☁\n" +
                    "😊☁☁☁☁😏☁\n" +
                    "☁☁😝☺☁😚☁\n" +
                    "😁☁☁☁☁😉☁\n" +
                    "☁☁☁☁😄☁☁\n" +
                    "☁☁☁😜☁☁☁\n" +
                    "☁☁☁☁~~LOL*\n", //超级搞笑

            "\n" +
                    "⚡ /■ ■ ■\\💢\n" +
                    "    |  🔥 🔥   |   ⚡\n" +
                    "    |     👃    👂\n" +
                    "⚡ \\＿👄💨/\n" +
                    "I'm Sssso ANGRY!\n" +
                    "♨♨♨♨♨♨♨\n",

            "\n" +
                    "⛳⛳⛳⛳⛳⛳⛳\n" +
                    "⛳⛳⛳💣⛳⛳⛳\n" +
                    "⛳⛳💣💣💣⛳⛳\n" +
                    "⛳💣💣💣💣💣⛳\n" +
                    "💣💣💣💣💣💣💣\n" +
                    "💣💣💣💣💣💣💣\n" +
                    "⛳💣⛳💣⛳💣⛳\n" +
                    "⛳⛳⛳💣⛳⛳⛳\n" +
                    "⛳⛳💣💣💣⛳⛳\n" +
                    "⛳⛳⛳⛳⛳⛳⛳\n",

            "\n" +
                    "💐💐😉😊💐💐\n" +
                    " ☕ Cheer Up  🍵\n" +
                    "🍂 ✨ )) ✨    🍂\n" +
                    "🍂┃  (( * ┣┓ 🍂\n" +
                    "🍂┃*💗 ┣┛ 🍂\n" +
                    "🍂┗━━┛     🍂\n" +
                    " 🎂  For YOU  🍰\n" +
                    "💐💐😌😚💐💐\n",

            "\n" +
                    "💤💤💤💤、、、\n" +
                    "、、、💤、、、、\n" +
                    "、、💤、、、、、\n" +
                    "、💤、、、、、、\n" +
                    "💤💤💤💤、、、\n" +
                    "、、、💤💤💤、\n" +
                    "、、、、、💤、\n" +
                    "、、、、💤、、\n" +
                    "、、、💤💤💤、\n" +
                    "💤💤、、、、、\n" +
                    "、💤、、、、、、\n" +
                    "💤💤、、、😪zZ\n" +
                    "So Sleeeeeeepy💨\n",

            "\n" +
                    "🌻🌻🌻🌻🌻\n" +
                    "  ♥CHEER♥  \n" +
                    ".*🌟╦╦╔╗🌟*.\n" +
                    "*.🌟║║╠╝🌟.*\n" +
                    "*.🌟╚╝╩+🌟*.\n" +
                    "🍀🍀🍀🍀🍀\n",
            "\n" +
                    "💛💛💛💛💛💛💛\n" +
                    " ☎👧💓💓💓👦☎\n" +
                    "📱👗👉❗👈👕📱\n" +
                    " ☎👖\u00a0Call\u00a0\u00a0me\u00a0👖☎\n" +
                    "💛💛💛💛💛💛💛\n",

            "\n" +
                    "🍃🌹🌹🌹🌹🌹🍃\n" +
                    "?*🌹∵*. 🌹🍃'*🎈\n" +
                    "🎁＼*🍃🌹:.*🌹/🎁\n" +
                    "🎉  ＼🌹🍃🌹*/ 🎉\n" +
                    "         ￣ 🎀 ￣\n" +
                    "💓ValentinesDay💓\n",
            "\n" +
                    "☀☀☀☀☀☀☀\n" +
                    "☀🌹🌹☀🌹🌹☀\n" +
                    "🌹☀☀🌹☀☀🌹\n" +
                    "🌹MISS ☀ YOU🌹\n" +
                    "☀🌹☀☀☀🌹☀\n" +
                    "☀☀🌹☀🌹☀☀\n" +
                    "☀☀☀🌹☀☀☀\n" +
                    "🍀🍀 HAPPY 🍀🍀\n" +
                    "VALENTINE'S DAY\n" +
                    "🌙🌙🌙🌹🌙🌙🌙\n" +
                    "🌙🌙🌹🌙🌹🌙🌙\n" +
                    "🌙🌹🌙🌙🌙🌹🌙\n" +
                    "🌹LOVE 🌙 YOU🌹\n" +
                    "🌹🌙🌙🌹🌙🌙🌹\n" +
                    "🌙🌹🌹🌙🌹🌹🌙\n" +
                    "🌙🌙🌙🌙🌙🌙🌙\n",

            "\n" +
                    "🎈🎈🎈🎈🎈\n" +
                    "✨my dear✨\n" +
                    "🌹🎩🎩🎩🌹\n" +
                    "🌹🎩🎩🎩🌹\n" +
                    "🎩🎩🎩🎩🎩\n" +
                    "🌹😊😊😊🌹\n" +
                    "😊💗😊💗😊\n" +
                    "💗😊😊😊💗\n" +
                    "😊💗💗💗😊\n" +
                    "🌹😊😊😊🌹\n" +
                    "💎💎happy💎\n" +
                    "🎶valentine's\n" +
                    "🎁day🎁🎁🎁\n" +
                    "🔔🔔🔔🔔🔔\n",

            "\n" +
                    "🌹🎶Happy🎶🌹\n" +
                    "/ Valentines day /\n" +
                    "💛🎈🎈🎈🎈💛\n" +
                    "💛s🎀s ㅡ 🎩 💛\n" +
                    "💛s😍s🌹 😍💛\n" +
                    "ㅡ👋🌟-🌟👇ㅡ\n" +
                    "💛🎉🎉🎉🎉💛\n" +
                    "~with my all 🌹~\n",

            "\n" +
                    "・+ \"🎅  🌙•   ✨\n" +
                    " 🌟   。  • ..☁:\n" +
                    " /  ☁   ⚡ *  + ✨\n" +
                    " ✨❕Merry✨ 🌟\n" +
                    "🎈  Christmas❕\n" +
                    "🏠🏢🚶🏃🏦💒\n" +
                    "🌷🌷🌷🌷🌷🌷🌷\n",

            "\n" +
                    "🌟。♥。😉。🍀\n" +
                    "。🎁 。🎉。🌟\n" +
                    "✨。＼｜／。🌺\n" +
                    "Happy New Year!\n" +
                    "💜。／｜＼。💎\n" +
                    "。☀。 🌹。🌙。\n" +
                    "🌟。 😍。 🎶\n",

            "\n" +
                    "🎀🎀🐤🐤🎀🎀\n" +
                    "🎀. 🐤🐤🐤  .🎀\n" +
                    "🎀🐤🐤🐤🐤🎀\n" +
                    "🎀🐤🐤🐤🐤🎀\n" +
                    "🎀. 🐤🐤🐤  .🎀\n" +
                    "🎀🎀🎀🎀🎀🎀\n" +
                    "  \"Happy Easter!\"\n",

            "\n" +
                    "*-ⒽⒶⓅⓅⓎ-*\n" +
                    "✨🌹🌹🌹✨\n" +
                    "🌹✨✨✨🌹\n" +
                    "🌹🎁🎩🎁🌹\n" +
                    "🌹🎁👨🎁🌹\n" +
                    "🌹🎁👔🎁🌹\n" +
                    "🌹🎁👟🎁🌹\n" +
                    "🌹✨✨✨🌹\n" +
                    "✨🌹🌹🌹✨\n" +
                    "  ⒻⒶⓉⒽⒺⓇ'Ⓢ  \n" +
                    " 💜~ⒹⒶⓎ~💜 \n",

            "\n" +
                    "☀☀☀☀☀☀\n" +
                    "🌴🌴🌴🌴🌴🌴\n" +
                    "🏊🏄🏊🏊🏄🏊\n" +
                    "🐳🐬🐳🐬🐳🐬\n"
    };

    /**
     * A plain tap deletes once.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (eventListener != null) {
                eventListener.onDeleteClick();
            }
        }
    };
    /**
     * Starts the repeat loop only when a listener exists, and posts without delay so the first
     * repeated delete comes at once. Returning false leaves the long press unconsumed, so the
     * framework can still deliver the regular click on release, which adds one more delete.
     */
    private View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (eventListener != null) {
                longPressing = true;
                handler.post(repeatRunnable);
            }
            return false;
        }
    };
    /**
     * Deletes once, then queues itself again 50 ms later. Example: holding for one second after
     * the long press fires once at once and then about 20 more times. Clearing longPressing or
     * removing the callback ends the chain.
     */
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (longPressing) {
                eventListener.onDeleteClick();
                handler.postDelayed(this, 50);
            }
        }
    };
    /**
     * Touch listeners run before the button's own touch handling. Returning false lets that
     * handling still detect the click and the long press. Removing the callback drops a queued
     * run, so no delete fires after release.
     */
    private View.OnTouchListener deleteTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (longPressing) {
                    longPressing = false;
                    handler.removeCallbacks(repeatRunnable);
                }
            }
            return false;
        }
    };

    /**
     * Static accessor: it reads the listener shared by all instances.
     */
    public static ArtEmojiListener getmEventListener() {
        return eventListener;
    }

    /**
     * Replaces the listener for every instance, including views already shown.
     */
    public static void setmEventListener(ArtEmojiListener listener) {
        eventListener = listener;
    }

    /**
     * Either tinted bitmap copies or the untinted resource drawables, chosen in the constructor by
     * whether iconColor is nonzero.
     */
    private Drawable iconDrawable;
    private Drawable deleteDrawable;

    /**
     * Zero means no tint was found; any other value is the ARGB color that the icons are tinted
     * with.
     */
    private int iconColor;

    public ArtEmojiView(Context context) {
        this(context, null);
    }

    public ArtEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.funArtEmojiViewStyle);
    }

    public ArtEmojiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run first: the code below styles contentView and both buttons, which stay null
        // until initViews assigns them.
        initViews();
        // The indices 0 to 5 below are positions in AppStyleables.FunEmojiStyleable.FuncationArtEmoji, so
        // reordering that array changes which attribute each read gets.
        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.FunEmojiStyleable.FuncationArtEmoji,
                defStyle, R.style.FuncationArtEmoji);
        // One tab background resource is applied to both the delete and the keyboard buttons.
        int tabBackground = ta.getResourceId(5, R.drawable.foto_background_tab);
        // Used as the background of the divider view inside the inflated layout.
        int lineCrossResId = ta.getResourceId(4, R.drawable.foto_line_cross_spec);
        // The default is a color value, not a resource id. If the style leaves this attribute
        // unset, the comparison below sees that color and falls back to backgroundColor.
        int themeBackground = ta.getResourceId(2,
                getResources().getColor(
                        R.color.emoji_background));
        // Used only when themeBackground still equals the default color, meaning no background
        // resource was styled.
        int backgroundColor = ta.getColor(3,
                getResources().getColor(R.color.emoji_background));

        // A default of 0 marks the color as absent, so a later check can tell an unset color from
        // a real one.
        int iconNormalColor = ta.getColor(0, 0);
        int iconSelectedColor = ta.getColor(1, 0);

        int iconNormalColorFromAPK = ActiveThemeManager.getColorByName("face_emoji_icon_normal_color");
        int iconSelectedColorFromAPK = ActiveThemeManager.getColorByName("face_emoji_icon_selected_color");

        // The active theme's color wins when it is nonzero. Example: the theme returns 0 and the
        // style gives a color, so the style color is used; when both are 0, the icons are left
        // untinted.
        iconNormalColor = iconNormalColorFromAPK != 0 ? iconNormalColorFromAPK : iconNormalColor;
        iconColor = iconNormalColor;

        // Tinting builds new bitmap drawables from the default icons; without a color, the
        // resource drawables are used as they are.
        if (iconColor != 0) {
            iconDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_icon_default), iconColor));
            deleteDrawable = new BitmapDrawable(getContext().getResources(), DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_delete_icon_default), iconColor));

        } else {
            iconDrawable = getContext().getResources().getDrawable(R.drawable.keyboard_icon_default);
            deleteDrawable = getContext().getResources().getDrawable(R.drawable.keyboard_delete_icon_default);
        }

        // Every attribute read happens above this call, since the array must not be read after it
        // is recycled.
        ta.recycle();
        // setBackgroundResource replaces the whole background, so the plain color applies only
        // when the style gave no resource.
        if (themeBackground != getResources().getColor(R.color.emoji_background)) {
            contentView.setBackgroundResource(themeBackground);
        } else {
            contentView.setBackgroundColor(backgroundColor);
        }

        // Looked up inside the inflated layout, so the layout must contain this id or the call
        // fails on null.
        contentView.findViewById(R.id.art_line_cross_spec).setBackgroundResource(lineCrossResId);
        deleteButton.setBackgroundResource(tabBackground);
        keyboardButton.setBackgroundResource(tabBackground);
        keyboardButton.setImageDrawable(iconDrawable);
        deleteButton.setImageDrawable(deleteDrawable);
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout to it and returns the root.
        // contentView is therefore this ArtEmojiView, and the background calls in the constructor
        // style the whole panel.
        contentView = View.inflate(getContext(), R.layout.foto_emoji_art_layout, this);
        // Setting a click listener also makes the view clickable, which is what lets it consume
        // touches on empty areas.
        contentView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //拦截点击事件，避免穿透到后面的view
            }
        });
        gridView = (MultiColumnListView) contentView.findViewById(R.id.art_gridview);
        keyboardButton = (ImageButton) contentView.findViewById(R.id.art_back_keyboard);
        deleteButton = (ImageButton) contentView.findViewById(R.id.art_back_space);
        keyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onBackKeyboardClick();
                }
            }
        });
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setOnLongClickListener(deleteLongClickListener);
        deleteButton.setOnTouchListener(deleteTouchListener);
        // The adapter is set 50 ms after this post, so the list stays empty until then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadArts();
            }
        }, 50);
    }

    /**
     * Each call builds a new adapter over the same artTexts array, replacing any adapter set
     * before.
     */
    private void loadArts() {

        ArtAdapter artAdapter = new ArtAdapter(getContext(), artTexts);
        gridView.setAdapter(artAdapter);

    }

    /**
     * Adds no interception of its own and returns whatever the LinearLayout logic decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Callbacks for the keyboard button, a tapped art string (passed in full), and each single or
     * repeated delete.
     */
    public interface ArtEmojiListener {
        void onBackKeyboardClick();

        void onArtClick(String text);

        void onDeleteClick();
    }

    /**
     * The row count is the array length and each item id is its position, so ids stay the same as
     * long as the array is not reordered.
     */
    class ArtAdapter extends BaseAdapter {

        private Context context;
        private String[] arts;

        public ArtAdapter(Context context, String[] arts) {

            this.context = context;
            this.arts = arts;
        }

        @Override
        public int getCount() {
            return arts.length;
        }

        @Override
        public Object getItem(int position) {
            return arts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through the ViewHolder stored in its tag and inflates a new row
         * only when convertView is null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.foto_emoji_art_water_fall_item, null);
                viewHolder = new ViewHolder((TextView) convertView.findViewById(R.id.emoji_art_water_fall_item));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String text = arts[position];
            viewHolder.textView.setText(text);
            // A new listener is set on every bind, replacing the old one, so a recycled row
            // reports the text of its current position rather than the one it first showed.
            viewHolder.textView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    if (eventListener != null) {
                        eventListener.onArtClick(text);
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Caches the row's TextView in the row's tag, so reused rows skip findViewById.
     */
    static class ViewHolder {
        public TextView textView;

        public ViewHolder(TextView textView) {
            this.textView = textView;
        }
    }

}
