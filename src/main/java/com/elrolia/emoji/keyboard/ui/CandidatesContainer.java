/*
 * Keyboard top strip that switches between three child panels (the suggestion strip, a row of
 * "fun" tab buttons, and a back panel) and passes button touches on to a CandidatesActionListener.
 * The attribute constructors read style resources and theme colors, build a normal and a selected
 * icon for each tab, and inflate the layout into this view. onFinishInflate runs after that: it
 * binds the children, applies the built drawables and backgrounds, and registers this view as the
 * touch listener. On ACTION_DOWN, onTouch clears every tab highlight, then highlights the touched
 * tab and calls the matching listener method. The menuOpen field and the logo's rotation are kept
 * in step by animateMenuToggle and collapseMenu.
 */
package com.elrolia.emoji.keyboard.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.AppStyleables;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.utils.DrawableTinter;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;

public class CandidatesContainer extends RelativeLayout implements View.OnTouchListener, PanelStateListener {

    private FrameLayout rootContainer;
    private ImageView logoView;
    private CandidatesActionListener listener;
    private RelativeLayout wordContainer, funContainer, backContainer;
    private ImageButton emojiButton, faceButton, heartButton, closeButton, arrowRightButton, candidateBackButton, editorButton, pictureButton;
    private SuggestionStripView suggestionStrip;
    /**
     * Resource ids taken from the style in applyAttributes; onFinishInflate and resetIcons apply
     * them as backgrounds.
     */
    private int backgroundRes, crossLineRes, tabBackgroundRes;
    private ImageButton emojiStripButton;
    private Context context;
    /**
     * True while the logo is rotated to 45 degrees; animateMenuToggle flips it and collapseMenu
     * clears it.
     */
    private boolean menuOpen;
    /**
     * Normal-state icons, tinted with the normal color when one is found; the close icon also
     * serves the arrow and back buttons.
     */
    private Drawable menuIcon, closeIcon, dividerIcon;
    /**
     * Each pair holds the unselected and selected icon of one tab; onTouch swaps a tab to its
     * selected icon and resetIcons swaps it back.
     */
    private Drawable smileIcon, smileSelectedIcon;
    private Drawable faceIcon, faceSelectedIcon;
    private Drawable heartIcon, heartSelectedIcon;
    private Drawable editorIcon, editorSelectedIcon;
    private Drawable pictureIcon, pictureSelectedIcon;


    /**
     * Unlike the other constructors this one does not call applyAttributes, so no layout is
     * inflated here and the icon and resource fields keep their defaults.
     */
    public CandidatesContainer(Context context) {
        super(context);


        menuOpen = false;

    }

    public CandidatesContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        menuOpen = false;

        // Uses the candidateViewStyle theme attribute as the default style when inflated from XML.
        applyAttributes(context, attrs, R.attr.candidateViewStyle);

    }

    public CandidatesContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        menuOpen = false;

        applyAttributes(context, attrs, defStyleAttr);

    }

    /**
     * Loads colors and resources from the style, builds every icon drawable, then inflates the
     * child layout; it must finish before onFinishInflate reads these fields.
     */
    public void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        // Index 1 is the background, 7 the cross line, 8 the tab background, and 9 and 10 the
        // normal and selected colors; R.style.CandidatesContainer supplies values the attributes
        // and default style leave unset.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, AppStyleables.FunEmojiStyleable.CandidatesContainer, defStyle, R.style.CandidatesContainer);

        backgroundRes = styledAttrs.getResourceId(1, R.drawable.black_theme_background);
        crossLineRes = styledAttrs.getResourceId(7, R.drawable.foto_line_cross_spec);
        tabBackgroundRes = styledAttrs.getResourceId(8, R.drawable.foto_background_tab);

        // A color of 0 means "not set", both here and in the theme lookups below.
        int sel_normal_color = styledAttrs.getColor(9, 0);
        int sel_selected_color = styledAttrs.getColor(10, 0);
        // Recycled only after every index has been read, since the TypedArray must not be used
        // after recycle.
        styledAttrs.recycle();

        // Theme colors win over the style colors; the style value is used only when the theme
        // lookup returns 0.
        int normal_color = ActiveThemeManager.getColorByName("fun_icon_normal_color");
        int active_color = ActiveThemeManager.getColorByName("fun_icon_selected_color");

        if(normal_color == 0) normal_color = sel_normal_color;
        if(active_color == 0) active_color = sel_selected_color;

        // Example: theme normal color 0 and style color nonzero, so the icons are tinted with the
        // style color; if both are 0 the plain drawables are used instead.
        if(normal_color != 0) {
            // Each icon is loaded fresh, passed through DrawableTinter.tintToBitmap, and the
            // resulting bitmap is wrapped in a BitmapDrawable.
            menuIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_menu_settings_default),
                            normal_color));//normal
            smileIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_smile_default),
                            normal_color));
            faceIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_face_default),
                            normal_color));
            heartIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_heart_default),
                            normal_color));
            editorIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_editor_default),
                            normal_color));
            pictureIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_photo_default),
                            normal_color));
            dividerIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_divider_default),
                            normal_color));
            closeIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_close_default),
                            normal_color));



        } else {
            menuIcon = getContext().getResources().getDrawable(R.drawable.keyboard_menu_settings_default);//normal
            smileIcon = getContext().getResources().getDrawable(R.drawable.keyboard_smile_default);
            faceIcon = getContext().getResources().getDrawable(R.drawable.keyboard_face_default);
            heartIcon = getContext().getResources().getDrawable(R.drawable.keyboard_heart_default);
            editorIcon = getContext().getResources().getDrawable(R.drawable.keyboard_editor_default);
            pictureIcon = getContext().getResources().getDrawable(R.drawable.keyboard_photo_default);
            dividerIcon = getContext().getResources().getDrawable(R.drawable.keyboard_divider_default);
            closeIcon = getContext().getResources().getDrawable(R.drawable.keyboard_close_default);
        }

        // Selected variants exist only for the five tab icons; the menu, divider and close icons
        // have no selected state.
        if(active_color != 0) {
            smileSelectedIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_smile_default),
                            active_color));
            faceSelectedIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_face_default),
                            active_color));
            heartSelectedIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_heart_default),
                            active_color));
            editorSelectedIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_editor_default),
                            active_color));
            pictureSelectedIcon = new BitmapDrawable(getContext().getResources(),
                    DrawableTinter.tintToBitmap(getContext().getResources().getDrawable(R.drawable.keyboard_photo_default),
                            active_color));


        } else {
            smileSelectedIcon = getContext().getResources().getDrawable(R.drawable.keyboard_smile_default);
            faceSelectedIcon = getContext().getResources().getDrawable(R.drawable.keyboard_face_default);
            heartSelectedIcon = getContext().getResources().getDrawable(R.drawable.keyboard_heart_default);
            editorSelectedIcon = getContext().getResources().getDrawable(R.drawable.keyboard_editor_default);
            pictureSelectedIcon = getContext().getResources().getDrawable(R.drawable.keyboard_photo_default);
        }

        // attachToRoot is true, so the layout's views become children of this container and
        // findViewById can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.candidates_container, this, true);
    }

    /**
     * Looks up every child by id; it needs the inflation done in applyAttributes to have already
     * happened.
     */
    public void bindViews() {
        rootContainer = (FrameLayout)findViewById(R.id.candidates_container);
        logoView = (ImageView)findViewById(R.id.imageButton_logo);
        emojiButton = (ImageButton)findViewById(R.id.imageButton_emoj);
        faceButton = (ImageButton)findViewById(R.id.imageButton_face);
        heartButton = (ImageButton)findViewById(R.id.imageButton_heart);
        closeButton = (ImageButton)findViewById(R.id.imageButton_close);
        candidateBackButton = (ImageButton)findViewById(R.id.candidate_back_btn);

        wordContainer = (RelativeLayout)findViewById(R.id.candidates_container_word);
        funContainer = (RelativeLayout)findViewById(R.id.candidates_container_fun);
        backContainer = (RelativeLayout)findViewById(R.id.candidates_back_ll);

        suggestionStrip = (SuggestionStripView)findViewById(R.id.suggestion_strip_view);
        arrowRightButton = (ImageButton)findViewById(R.id.arrow_right_btn);

        editorButton = (ImageButton)findViewById(R.id.imageButton_editor);
        pictureButton = (ImageButton)findViewById(R.id.imageButton_picture);
        emojiStripButton = (ImageButton)findViewById(R.id.foto_suggestions_strip_emoji);
        // Tapping the strip's emoji button acts like selecting the emoji tab and also switches the
        // strip to the fun row.
        emojiStripButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEmojiSelected();
                emojiButton.setImageDrawable(smileSelectedIcon);
                showEmojiPanel();
            }
        });





    }

    /**
     * GONE removes the row from layout, unlike hideFunPanel, which uses INVISIBLE and keeps its
     * space.
     */
    public void setFunVisible(boolean visible) {
        if(visible) funContainer.setVisibility(VISIBLE);
        else funContainer.setVisibility(GONE);
    }

    /**
     * Runs once the view is inflated; it binds children, then styles them with the drawables and
     * resources built in applyAttributes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();

        // The arrow and back buttons both show the close icon; showBackPanel rotates the back
        // button 180 degrees.
        arrowRightButton.setImageDrawable(closeIcon);
        arrowRightButton.setBackgroundResource(tabBackgroundRes);



        rootContainer.setBackgroundResource(backgroundRes);
        // The back panel and the word container get the same background as the root, so switching
        // panels keeps one look.
        rootContainer.findViewById(R.id.candidates_back_ll).setBackgroundResource(backgroundRes);
        suggestionStrip.findViewById(R.id.candidates_container_word).setBackgroundResource(backgroundRes);

        candidateBackButton.setImageDrawable(closeIcon);
        candidateBackButton.setBackgroundResource(tabBackgroundRes);


        // A missing divider resource is caught and its stack trace printed; the cross-line lookups
        // below ignore the same exception without output.
        try {
            rootContainer.findViewById(R.id.candidates_container_right_line).setBackgroundDrawable(dividerIcon);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            rootContainer.findViewById(R.id.foto_line_cross_spec_bt).setBackgroundResource(crossLineRes);
        } catch (Resources.NotFoundException e) {}

        logoView.setImageDrawable(menuIcon);
        emojiButton.setImageDrawable(smileIcon);
        emojiButton.setBackgroundResource(tabBackgroundRes);

        faceButton.setBackgroundResource(tabBackgroundRes);
        faceButton.setImageDrawable(faceIcon);

        heartButton.setImageDrawable(heartIcon);
        heartButton.setBackgroundResource(tabBackgroundRes);

        editorButton.setImageDrawable(editorIcon);
        editorButton.setBackgroundResource(tabBackgroundRes);

        pictureButton.setImageDrawable(pictureIcon);
        pictureButton.setBackgroundResource(tabBackgroundRes);

        closeButton.setBackgroundResource(tabBackgroundRes);
        closeButton.setImageDrawable(closeIcon);

        try {
            rootContainer.findViewById(R.id.fun_line_cross_spec_bt).setBackgroundResource(crossLineRes);
            rootContainer.findViewById(R.id.candidates_line_cross_spec_bt).setBackgroundResource(crossLineRes);
        } catch (Resources.NotFoundException e) {}

        // These buttons all route through onTouch; the close button instead uses a click listener,
        // so touching it neither resets icons nor collapses the menu.
        logoView.setOnTouchListener(this);
        emojiButton.setOnTouchListener(this);
        faceButton.setOnTouchListener(this);
        heartButton.setOnTouchListener(this);
        candidateBackButton.setOnTouchListener(this);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a listener that setListener has not yet set.
                if (listener != null)
                    listener.onCloseClicked();
            }
        });
        arrowRightButton.setOnTouchListener(this);
        editorButton.setOnTouchListener(this);
        pictureButton.setOnTouchListener(this);
    }

    public void setListener(CandidatesActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows only the back panel and spins its button from 0 to 180 degrees over 100 ms; each call
     * starts the spin from 0 again.
     */
    private void showBackPanel() {

        suggestionStrip.setVisibility(View.GONE);
        backContainer.setVisibility(View.VISIBLE);
        funContainer.setVisibility(View.GONE);

        ImageButton button = (ImageButton)backContainer.findViewById(R.id.candidate_back_btn);
        ObjectAnimator animator = ObjectAnimator.ofFloat(button, "rotation", 0f, 180f);
        animator.setDuration(100);
        animator.start();
    }

    /**
     * Chooses the strip when there are suggestions, otherwise the fun row. Example: 3 suggested
     * words shows the strip and hides the fun row, while 0 words hides the strip and shows the fun
     * row.
     */
    public void showSuggestions() {
        backContainer.setVisibility(View.GONE);
        if(suggestionStrip != null && suggestionStrip.getmSuggestedWords().size() > 0) {
            suggestionStrip.setVisibility(View.VISIBLE);
            funContainer.setVisibility(View.GONE);
        } else {
            suggestionStrip.setVisibility(View.GONE);
            funContainer.setVisibility(View.VISIBLE);
        }
    }

    public void showFunPanel() {
        suggestionStrip.setVisibility(View.GONE);
        backContainer.setVisibility(View.GONE);
        funContainer.setVisibility(View.VISIBLE);
    }

    public void hideFunPanel() {
        funContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the normal icon on the logo and the five tabs, so only the tab touched next shows
     * as selected.
     */
    public void resetIcons() {
        rootContainer.setBackgroundResource(backgroundRes);

        logoView.clearAnimation();
        logoView.setImageDrawable(menuIcon);
        emojiButton.setImageDrawable(smileIcon);
        faceButton.setImageDrawable(faceIcon);
        heartButton.setImageDrawable(heartIcon);

        editorButton.setImageDrawable(editorIcon);
        editorButton.setBackgroundResource(tabBackgroundRes);
        pictureButton.setImageDrawable(pictureIcon);
        pictureButton.setBackgroundResource(tabBackgroundRes);
    }

    /**
     * Leaves the back panel's visibility as it is, unlike showFunPanel.
     */
    public void showEmojiPanel() {
        suggestionStrip.setVisibility(View.GONE);
        funContainer.setVisibility(View.VISIBLE);
        emojiButton.setImageDrawable(smileSelectedIcon);
    }

    /**
     * Handles touches on the logo, the five tabs, the arrow and the back button.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the press acts; move and up events pass through untouched.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            resetIcons();
            // Any touch other than the logo closes an open menu; the logo instead toggles it
            // below.
            if(view != logoView)
                collapseMenu();
            if (view == arrowRightButton) {
                showBackPanel();
                listener.onBackPanelShown();
            } else if (view == candidateBackButton) {
                showSuggestions();
                listener.onSuggestionsShown();
            } else if (view == logoView) {
                // The listener receives menuOpen before the toggle. Example: with the menu closed
                // it gets false, and the logo then turns to 45 degrees with menuOpen set to true.
                listener.onMenuClicked(menuOpen, this);
                animateMenuToggle(logoView);
                ScreenUtils.trackEvent("PANEL_MENU_CLICK");
            } else if (view == emojiButton) {
                listener.onEmojiSelected();
                emojiButton.setImageDrawable(smileSelectedIcon);
            } else if (view == faceButton) {
                listener.onFaceSelected();
                faceButton.setImageDrawable(faceSelectedIcon);
            } else if (view == heartButton) {
                listener.onHeartSelected();
                heartButton.setImageDrawable(heartSelectedIcon);
            } else if (view == editorButton) {
                listener.onEditorSelected();
                editorButton.setImageDrawable(editorSelectedIcon);
                editorButton.setBackgroundResource(tabBackgroundRes);
            } else if (view == pictureButton) {
                listener.onPictureSelected();
                pictureButton.setImageDrawable(pictureSelectedIcon);
                pictureButton.setBackgroundResource(tabBackgroundRes);
            }
        }
        // Returning false leaves the event unconsumed, so the views' own press and click handling
        // still runs.
        return false;
    }

    /**
     * Flips menuOpen and animates the logo between 0 and 45 degrees over 200 ms in the matching
     * direction.
     */
    private void animateMenuToggle(ImageView view) {
        if(!menuOpen) {
            menuOpen = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 45f);
            animator.setDuration(200);
            animator.start();
        } else {
            menuOpen = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 45f, 0f);
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * Does nothing when the menu is closed, so calling it repeatedly is harmless.
     */
    private void collapseMenu() {
        if(menuOpen) {
            menuOpen = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(logoView, "rotation", 45f, 0f);
            animator.setDuration(200);
            animator.start();
        }
    }

    /**
     * Toggles four tabs; the editor button's visibility is not changed here.
     */
    public void setButtonsVisible(boolean visible) {
        if(visible) {
            emojiButton.setVisibility(VISIBLE);
            faceButton.setVisibility(VISIBLE);
            heartButton.setVisibility(VISIBLE);
            pictureButton.setVisibility(VISIBLE);
        } else {
            emojiButton.setVisibility(GONE);
            faceButton.setVisibility(GONE);
            heartButton.setVisibility(GONE);
            pictureButton.setVisibility(GONE);
        }
    }

    /**
     * Opening a panel closes the menu; a close event leaves it unchanged.
     */
    @Override
    public void onPanelStateChanged(boolean open) {
        if(open) collapseMenu();
    }
}
