/*
 * Shows one theme group, passed in the launching intent under the key GroupThemeItem, as a
 * two-column grid with a banner ad above and below it and a custom title bar whose back area
 * closes the screen. onCreate puts the received group in the middle of a three-entry list between
 * two empty groups, loads both banners, then hands the list to ThemeListAdapter. Each banner view
 * is created once per activity and moved into its container on every load.
 */
package com.elrolia.emoji.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.advertisements.adloadhelper.AdLoadingHelper;
import com.advertisements.adloadhelper.ads.AdBannerView;
import com.advertisements.adloadhelper.ads.AdListener;
import com.advertisements.adloadhelper.ads.BaseContainerView;
import com.advertisements.adloadhelper.ads.model.AdEvent;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.adapter.ThemeListAdapter;
import com.elrolia.emoji.keyboard.theme.GroupThemeItem;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;

import java.util.ArrayList;


@SuppressWarnings("deprecation")
public class MoreThemeActivity extends Activity {
    private ArrayList<GroupThemeItem> groups;
    private RecyclerView themeList;
    private RelativeLayout topAdContainer, bottomAdContainer;
    private AdBannerView topAd, bottomAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // A window feature must be requested before any content is added, so this call comes
        // before super.onCreate and setContentView. setFeatureInt later fills the custom title
        // with header_layout.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            GroupThemeItem group = intent.getParcelableExtra("GroupThemeItem");
            // With no group extra, onCreate returns before any content view is set.
            if (null == group) {
                return;
            }
            // groups is null on a new instance, so the clear branch only matters if the list was
            // already filled.
            if (groups == null) {
                groups = new ArrayList<GroupThemeItem>();
            } else {
                groups.clear();
            }
            // Empty groups surround the requested one.
            GroupThemeItem hotTheme = new GroupThemeItem();
            hotTheme.setItems(new ArrayList<CustomThemeItem>());
            // The empty groups sit at indexes 0 and 2, so the received group always ends up at
            // index 1.
            groups.add(0, hotTheme);
            groups.add(group);
            GroupThemeItem newTheme = new GroupThemeItem();
            newTheme.setItems(new ArrayList<CustomThemeItem>());
            groups.add(newTheme);
            setContentView(R.layout.activity_moretheme);
            // Both containers are looked up after setContentView and before the load calls,
            // because loadBottomAd and loadTopAd add views to them.
            topAdContainer = (RelativeLayout) findViewById(R.id.ad_container_top);
            bottomAdContainer = (RelativeLayout) findViewById(R.id.ad_container_bottom);
            loadBottomAd();
            loadTopAd();
            themeList = (RecyclerView)findViewById(R.id.theme);
            setupThemeList();
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.header_layout);
            RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.album_back);
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void setupThemeList() {
        int span = 2;
        // Two columns per row; the adapter is given the same layout manager after it has been set
        // on the list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, span);
        themeList.setLayoutManager(layoutManager);
        ThemeListAdapter adapter = new ThemeListAdapter(this, groups);
        themeList.setAdapter(adapter);
        adapter.attachLayoutManager(layoutManager);
    }

    /**
     * Builds the bottom banner only on the first call; unlike loadTopAd, it does not reload an
     * existing banner. The listener callbacks do nothing.
     */
    public void loadBottomAd() {
        if (bottomAd == null) {
            bottomAd = new AdBannerView(getApplicationContext(), new BaseContainerView(
                    getApplicationContext()), "YOUR_PLACEMENT_ID_MORE_THEME_BOTTOM", new AdListener() {
                @Override
                public void onAdLoaded(AdEvent adEvent) {

                }

                @Override
                public void onAdError(AdEvent adEvent) {

                }

                @Override
                public void onAdClicked(AdEvent adEvent) {

                }
            });
        }

        // A view can have only one parent, and addView throws if the banner still has one, so the
        // banner is first detached from any earlier parent.
        bottomAdContainer.removeAllViews();
        if (bottomAd.getParent() != null) {
            ((ViewGroup) (bottomAd.getParent())).removeView(bottomAd);
        }
        bottomAdContainer.addView(bottomAd);
        // After addView the RelativeLayout has given the banner RelativeLayout params, so the cast
        // holds. CENTER_IN_PARENT centres the banner in its container.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomAd.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomAd.setLayoutParams(params);
    }
    private void loadTopAd() {
        if (topAd == null) {
            topAd = new AdBannerView(getApplicationContext(), new BaseContainerView(
                    getApplicationContext()), "YOUR_PLACEMENT_ID_MORE_THEME_TOP", new AdListener() {
                @Override
                public void onAdLoaded(AdEvent adEvent) {

                }

                @Override
                public void onAdError(AdEvent adEvent) {

                }

                @Override
                public void onAdClicked(AdEvent adEvent) {

                }
            });
        } else {
            // On later calls the existing banner is reloaded rather than rebuilt.
            topAd.reload();
        }

        topAdContainer.removeAllViews();
        if (topAd.getParent() != null) {
            ((ViewGroup) (topAd.getParent())).removeView(topAd);
        }
        topAdContainer.addView(topAd);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topAd.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        topAd.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the ad helper this activity has closed once the default teardown is done.
        AdLoadingHelper.getInstance().onActivityClosed(this, "YOUR_PLACEMENT_ID_CLOSE");
    }

}
