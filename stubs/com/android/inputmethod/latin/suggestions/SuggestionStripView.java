package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the keyboard engine's suggestion strip: a container in the candidate strip's layout
 * holding the word views. The stand-in engine makes no suggestions, so its word list stays empty.
 */
public class SuggestionStripView extends RelativeLayout {

    private final List<String> suggestedWords = new ArrayList<>();

    public SuggestionStripView(Context context) {
        super(context);
    }

    public SuggestionStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestionStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<String> getmSuggestedWords() {
        return suggestedWords;
    }
}
