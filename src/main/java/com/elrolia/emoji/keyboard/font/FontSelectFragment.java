/*
 * Shows the font list in a two-column grid, loading the list off the UI thread. onCreateView shows
 * the progress bar and starts a thread running loadFontsTask. That task loads fonts from
 * FontRepository, marks the one whose id matches the id saved in RatePrefs, and sends an empty
 * message to handler. The handler runs on the looper of the thread that constructed the fragment;
 * it builds the layout manager, adapter and spacing decoration, then hides the progress bar. The
 * fonts field is shared: the loader thread replaces it and the handler reads it.
 */
package com.elrolia.emoji.keyboard.font;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.font.adapter.FontAdapter;
import com.elrolia.emoji.keyboard.font.repository.FontItem;
import com.elrolia.emoji.keyboard.font.repository.FontRepository;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

import java.util.ArrayList;

public class FontSelectFragment extends Fragment {
    /**
     * Replaced wholesale by loadFontsTask. The handler reads it only after that task's message
     * arrives.
     */
    private ArrayList<FontItem> fonts = new ArrayList<>();

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private FontAdapter adapter;

    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_font, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.font_select_recyclerview);
        progressBar = (ProgressBar) view.findViewById(R.id.font_select_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // Each call of onCreateView starts a new loader thread.
        Thread loadFontsThread = new Thread(loadFontsTask);
        loadFontsThread.start();

        // Both the intercept and touch handlers are empty, and intercept returns false, so touches
        // always pass through to the item views.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if(e.getAction()==MotionEvent.ACTION_DOWN){

                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        return view;
    }



    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // If the fragment has been detached by the time loading finishes, nothing is built and
            // the progress bar stays visible.
            FragmentActivity activity = getActivity();

            if (activity != null) {
                if (fonts != null) {
                    layoutManager = new GridLayoutManager(activity, 2);
                    adapter = new FontAdapter(activity, fonts);
                    recyclerView.setLayoutManager(layoutManager);
                    // The 10 px fallback is used when the fragment is not added, because
                    // getResources throws IllegalStateException on an unattached fragment.
                    int margin = 10;
                    if (isAdded()) {
                        margin = getResources().getDimensionPixelSize(R.dimen.font_item_margin);
                    }
                    recyclerView.addItemDecoration(new SpacingDecoration(margin));
                    recyclerView.setAdapter(adapter);
                    // Called after the layout manager and adapter are attached, with the same
                    // manager instance.
                    adapter.setupSpanSizeLookup(layoutManager);

                    progressBar.setVisibility(View.GONE);
                }
            }
            // Returning false lets Handler's own handleMessage run too; the base Handler's version
            // does nothing.
            return false;
        }
    });

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // The first cell gets no offsets. Every other cell gets spacing on all four sides, so
            // two neighbouring cells end up 2 x spacing apart; with a margin of 10 that is 20 px.
            int pos = parent.getChildPosition(view);
            if (pos != 0) {
                outRect.top = spacing;
                outRect.bottom = spacing;
                outRect.left = spacing;
                outRect.right = spacing;
            }
        }
    }

    private Runnable loadFontsTask = new Runnable() {
        @Override
        public void run() {
            fonts = FontRepository.loadFonts();
            String fontId = RatePrefs.getSelectedFont();
            // A null or empty saved id leaves every font unselected. The loop stops at the first
            // matching id, so at most one font is marked.
            if (!TextUtils.isEmpty(fontId)) {
                for (FontItem font : fonts) {
                    if (fontId.equals(font.getFontId())) {
                        font.setSelected(true);
                        break;
                    }
                }
            }

            // The message's what value is ignored by the handler.
            handler.sendEmptyMessage(0);
        }
    };

}
