/*
 * Shows the emoji styles in a two-column grid. onCreate initialises the EmojiManager singleton,
 * sets the static preview percentage and keeps the manager's emoji list. onCreateView inflates the
 * layout and passes that list and the host activity to EmojiAdapter, so onCreate must run first.
 * The host activity must be a MainShowActivity.
 */
package com.elrolia.emoji.keyboard.emoji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.MainShowActivity;
import com.elrolia.emoji.keyboard.emoji.adapter.EmojiAdapter;
import com.elrolia.emoji.keyboard.ui.emoji.EmojiItem;
import com.elrolia.emoji.keyboard.ui.emoji.EmojiManager;

import java.util.ArrayList;

public class EmojiFragment extends Fragment {
   private RecyclerView recyclerView;
   private EmojiAdapter adapter;

    private String tag = getClass().getSimpleName();

    private ArrayList<EmojiItem> emojis;

    /**
     * Static so that EmojiAdapter's holders can read it as the preview height's percentage of the
     * column width. It stays 0.0 until some EmojiFragment's onCreate has run.
     */
    public static double itemWidthPercent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init is called on every onCreate, before getEmojis is read.
        EmojiManager.getInstance().init();
        itemWidthPercent = 71.02803738317758;
        emojis = EmojiManager.getInstance().getEmojis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView =
                inflater.inflate(R.layout.emoji_fragment, container, false);

        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        setupRecyclerView();
        return layoutView;
    }


    private void setupRecyclerView() {
        // The span count of 2 matches the divide-by-2 in EmojiAdapter's previewHeight, so a
        // preview's height tracks the column width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The cast throws ClassCastException if the host is any other activity. The adapter calls
        // hideKeyboard and openPreview on it.
        adapter = new EmojiAdapter(getContext(), emojis, (MainShowActivity) getActivity());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onStart() {
     super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
