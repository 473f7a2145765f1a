/*
 * Shows one theme's preview image, a download button and a banner ad. onCreate reads the theme as
 * a Parcelable from a bundle extra and finishes at once if it is absent, so the later methods use
 * theme without null checks. The preview loads from the value itself when it starts with "http",
 * and otherwise from a drawable resource named by it. bindViews in onCreate must come before
 * setupAd in onResume, since setupAd adds the banner to the adContainer that bindViews looks up.
 */
package com.elrolia.emoji.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.advertisements.adloadhelper.AdLoadingHelper;
import com.advertisements.adloadhelper.ads.AdBannerView;
import com.advertisements.adloadhelper.ads.AdListener;
import com.advertisements.adloadhelper.ads.BaseContainerView;
import com.advertisements.adloadhelper.ads.model.AdEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.facebook.drawee.view.SimpleDraweeView;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

public class ThemeDetailActivity extends Activity {
    private CustomThemeItem theme;
    private SimpleDraweeView previewImage;
    private Button downloadButton;
    private RelativeLayout adContainer;

    private AdBannerView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // The starting intent must carry the "bundle_data_name" bundle. Only a missing theme
        // inside it is handled below. The key "theme_download_url" holds the whole
        // CustomThemeItem.
        theme = intent.getBundleExtra("bundle_data_name").getParcelable("theme_download_url");

        // Finishing inside onCreate skips onStart and onResume, so setupAd never runs before the
        // views are bound.
        if (theme == null) {
            finish();
            return;
        }


        setContentView(R.layout.theme_detail_activity);

        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLoadingHelper.getInstance().onActivityDestroyed(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
    }

    /**
     * 设置广告
     */
    private void setupAd() {
        if (adView == null) {
            adView = new AdBannerView(getApplicationContext(), new BaseContainerView(getApplicationContext()), "YOUR_FB_BANNER_PLACEMENT_ID", new AdListener() {
                @Override
                public void onAdLoaded(AdEvent event) {

                }

                @Override
                public void onAdClicked(AdEvent event) {

                }

                @Override
                public void onAdError(AdEvent event) {

                }
            });
        }
        adContainer.removeAllViews();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adContainer.addView(adView);
        // Reading the params after addView means a view without its own params has received
        // RelativeLayout params from the container.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(layoutParams);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen attaches the same banner again rather
        // than creating a new one.
        setupAd();
    }

    private void bindViews() {
        previewImage = (SimpleDraweeView) findViewById(R.id.preview_image);
        if (theme.getPreviewUrl().startsWith("http")) {
            previewImage.setImageURI(Uri.parse(theme.getPreviewUrl()));
        } else {
            int resId = ThemeHelper.getDrawableId(this, theme.getPreviewUrl());
            previewImage.setImageURI(Uri.parse("res:///" + resId));
        }

        adContainer = (RelativeLayout) findViewById(R.id.adcomtainer);

        downloadButton = (Button) findViewById(R.id.download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download and the analytics event happen only when the theme has a download
                // address. The event is logged only when Fabric.j() returns true.
                if (theme.getUrl() != null) {
                    ThemeHelper.openUrl(ThemeDetailActivity.this, theme.getUrl());
                    if (theme.getUrl() != null) {
                        String themeUrl = theme.getUrl();
                        Map<String,String> hashMap = new HashMap<>();
                        hashMap.put("themeNameAndId", themeUrl);
                        if (Fabric.j()) {
                            // The custom event records the theme's download address under the
                            // attribute "themeNameAndId".
                            CustomEvent downloadThemeEvent = new CustomEvent("DOWNLOAD_APK_THEME");
                            downloadThemeEvent.putCustomAttribute("themeNameAndId",themeUrl);
                            Answers.getInstance().logCustom(downloadThemeEvent);
                        }

                    }

                }
            }
        });
    }
}
