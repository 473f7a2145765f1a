/*
 * Builds the recommended-themes screen: a two-column grid of theme groups, plus preview pages
 * taken from the first group of a second config. loadThemePages inflates one image page per theme
 * in that group, loads a remote preview for "http" values and a drawable resource otherwise, and
 * tags each page with its theme id. setupRecycler then parses the grid config and hands the groups
 * and the pages to ThemeAdapter, turning auto-scroll on until onDestroyView turns it off.
 */
package com.elrolia.emoji.keyboard;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.adapter.ThemeAdapter;
import com.elrolia.emoji.keyboard.theme.GroupThemeItem;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecommendFragment extends Fragment {
    private String tag = this.getClass().getSimpleName();
    private RecyclerView recyclerView;
    private ArrayList<GroupThemeItem> groups;
    private GridLayoutManager layoutManager;

    private ThemeAdapter adapter;
    private LinkedList<View> pageViews;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created in onCreate rather than onCreateView, so the pages outlive view
        // recreation and loadThemePages fills it only while it is empty.
        pageViews = new LinkedList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recommend_fragment_rv);
        // Must run before setupRecycler, which passes this same page list to the adapter.
        loadThemePages();
        setupRecycler();
        return view;
    }

    private void loadThemePages() {
        if (pageViews.size() == 0) {
            String configJson = ThemeHelper.loadJson(getContext(), "keyboard_theme_recommend");
            // This local list hides the groups field; the field is filled separately in
            // setupRecycler from a different config. get(0) needs at least one parsed group.
            ArrayList<GroupThemeItem> groups = ThemeHelper.parseGroupThemes(configJson);
            GroupThemeItem group = groups.get(0);
            List<CustomThemeItem> items = group.getItems();
            for (CustomThemeItem item : items) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pager_item, null);
                SimpleDraweeView itemImageView = (SimpleDraweeView) view.findViewById(R.id.item_imageview);
                if (item.getPreviewUrl().startsWith("http")) {
                    itemImageView.setImageURI(Uri.parse(item.getPreviewUrl()));
                } else {
                    Uri uri = Uri.parse("res:///" +  ThemeHelper.getDrawableId(getContext(), item.getPreviewUrl()));
                    itemImageView.setImageURI(uri);
                }
                // Each page carries its theme id as its view tag.
                view.setTag(item.getThemeId());
                pageViews.add(view);
            }
        }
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
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with setAutoScroll(true) in setupRecycler; auto-scroll stays off until a new view
        // is built.
        if (adapter != null) {
            adapter.setAutoScroll(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 设置adapter
     */
    private void setupRecycler() {
        String configJson = ThemeHelper.readJsonFile("keyboard_theme_confignew");
        groups = ThemeHelper.parseGroupThemes(configJson);
        // Two columns per grid row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThemeAdapter(getContext(), groups, pageViews);
        recyclerView.setAdapter(adapter);
        adapter.attachLayoutManager(layoutManager);
        adapter.setAutoScroll(true);
    }
}
