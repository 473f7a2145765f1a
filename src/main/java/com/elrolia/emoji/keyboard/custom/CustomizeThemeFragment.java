/*
 * Shows a two-column grid of keyboard themes with a banner ad below it. The first entry always
 * opens the customize screen, and the custom themes from ThemeManager follow it. The selected
 * theme id is read again from shared preferences and the list rebuilt on resume and whenever the
 * fragment becomes visible. Tapping a custom theme saves its id and background path, broadcasts an
 * update, and reloads and refreshes the keyboard. The adapter reads the fragment's themeItems and
 * selectedThemeId fields directly, so replacing either and notifying the adapter is enough to
 * update the rows.
 */
package com.elrolia.emoji.keyboard.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.advertisements.adloadhelper.ads.AdBannerView;
import com.advertisements.adloadhelper.ads.AdListener;
import com.advertisements.adloadhelper.ads.BaseContainerView;
import com.advertisements.adloadhelper.ads.model.AdEvent;
import com.android.inputmethod.keyboard.KeyboardThemeReloader;
import com.android.inputmethod.keyboard.ThemeIdStore;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ImeApplication;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.ThemeManager;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.utils.KeyboardRefresher;
import com.elrolia.emoji.keyboard.utils.NetworkUtils;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomizeThemeFragment extends Fragment {

    private static final String TAG = CustomizeThemeFragment.class.getSimpleName();
    // ad
    private AdBannerView adLoader = null;

    /**
     * Holds the banner; loadAd clears it and adds the banner again on every call.
     */
    private RelativeLayout adContainer;
    private GridLayoutManager layoutManager;
    /**
     * Rows in adapter order: index 0 is the customize entry with theme id 20000, then the custom
     * themes in the order ThemeManager returns them. reloadThemes replaces this list rather than
     * changing it in place.
     */
    private ArrayList<CustomThemeItem> themeItems;
    private ThemeAdapter adapter;
    /**
     * A row whose theme id equals this value shows the in-use icon; it falls back to 0 when no
     * source can be read.
     */
    private int selectedThemeId = 0;
    private SharedPreferences preferences;

    private View rootView;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the adapter and click handler, which use it for screen sizes, broadcasts and
        // keyboard refreshes.
        context = getContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        themeItems = new ArrayList<>();
        // Type 4 with a drawable name as the preview makes bindThemeItem resolve it as a resource,
        // and id 20000 makes a tap open the customize screen.
        CustomThemeItem customizeTheme = new CustomThemeItem();
        customizeTheme.setType(4);
        customizeTheme.setPreviewUrl("foto_theme_custom_pic");
        customizeTheme.setName(getString(R.string.foto_theme_customize_skin));
        customizeTheme.setThemeId(20000);
        themeItems.add(customizeTheme);

        // append the stored custom themes
        ArrayList<CustomThemeItem> queryResult = ThemeManager.getInstance().getCustomThemes();
        for (int i = 0; i < queryResult.size(); i++) {
            themeItems.add(queryResult.get(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the adapter is attached, so the first bind marks the right row.
        loadSelectedThemeId();

        rootView = inflater.inflate(R.layout.foto_fragment_customize, container, false);
        View recyclerView = rootView.findViewById(R.id.recyclerview_customize);
        setupRecyclerView((RecyclerView) recyclerView);
        adContainer = (RelativeLayout) rootView.findViewById(R.id.foto_customize_bottom_adview);
        // Must run after adContainer is assigned, since loadAd adds the banner to it.
        loadAd();
        return rootView;
    }

    private void loadAd() {
        // The banner is built once per fragment instance; when the view is created again, the
        // existing banner is reloaded and moved into the new container.
        if (adLoader == null) {
            adLoader = new AdBannerView(getContext().getApplicationContext(), new BaseContainerView(getContext().getApplicationContext()), "YOUR_AD_PLACEMENT_ID", new AdListener() {
                @Override
                public void onAdLoaded(AdEvent adEvent) { }
                @Override
                public void onAdError(AdEvent adEvent) { }
                @Override
                public void onAdClicked(AdEvent adEvent) { }
            });
        } else {
            adLoader.reload();
        }
        adContainer.removeAllViews();

        // Detach the ad view from any previous parent before adding it.
        if(adLoader.getParent() != null) {
            ((ViewGroup) adLoader.getParent()).removeView(adLoader);
        }
        adContainer.addView(adLoader);

        // The cast relies on the banner having RelativeLayout params, as it was just added to a
        // RelativeLayout; the centering rule is then applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLoader.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adLoader.setLayoutParams(layoutParams);
    }

    /**
     * Parses the selected id from a string preference, defaulting to "0" when unset. If reading or
     * parsing throws, it tries ThemeIdStore with the application context, then with the fragment
     * context, and finally uses 0. Each failed fallback also logs an Answers event when Fabric.j()
     * returns true.
     */
    public void loadSelectedThemeId() {
        try {
            // Preferences are still null if this runs before onCreate, so the application
            // singleton's context is used instead.
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(ImeApplication.getInstance().getApplicationContext());
            }
            // A non-numeric stored value makes Integer.valueOf throw NumberFormatException, which
            // sends control to the fallbacks.
            selectedThemeId = Integer.valueOf(preferences.getString("pref_keyboard_layout_20110916", "0"));
        } catch (Exception e) {
            try {
                selectedThemeId = ThemeIdStore.getThemeId(getContext().getApplicationContext());
            } catch (Exception e1) {
                if (Fabric.j()) {
                    CustomEvent customEvent = new CustomEvent("THEME_ID");
                    // selectedThemeId still holds its earlier value here; for example, 5 is
                    // reported as "1000005".
                    customEvent.putCustomAttribute("currentThemeId", "" + (1000*1000 + selectedThemeId));
                    Answers.getInstance().logCustom(customEvent);
                }
                try {
                    selectedThemeId = ThemeIdStore.getThemeId(getContext());
                } catch (Exception e2) {
                    if (Fabric.j()) {
                        CustomEvent customEvent = new CustomEvent("THEMEIDONE");
                        // The same earlier value is offset by 2,000,000 here, so 5 is reported as
                        // "2000005".
                        customEvent.putCustomAttribute("currentThemeId", "" + (1000*1000*2 + selectedThemeId));
                        Answers.getInstance().logCustom(customEvent);
                    }
                    selectedThemeId = 0;
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists; reloadThemes checks the adapter for null.
        if(isVisibleToUser){
            reloadThemes();
        }
    }

    /**
     * Rebuilds the list with the same entries as onCreate and reads the selected id again, so
     * added or removed custom themes and a changed selection show up in the rows.
     */
    public void reloadThemes()
    {
        loadSelectedThemeId();
        themeItems = new ArrayList<CustomThemeItem>();
        // to add customize theme
        CustomThemeItem customizeTheme = new CustomThemeItem();
        customizeTheme.setType(4);
        customizeTheme.setPreviewUrl("foto_theme_custom_pic");
        // Uses the application's getString, which does not require the fragment to be attached,
        // unlike the fragment's own getString.
        customizeTheme.setName(ImeApplication.getInstance().getString(R.string.foto_theme_customize_skin));
        customizeTheme.setThemeId(20000);
        themeItems.add(customizeTheme);

        // append the stored custom themes
        ArrayList<CustomThemeItem> queryResult = ThemeManager.getInstance().getCustomThemes();
        for (int i = 0; i < queryResult.size(); i++) {
            themeItems.add(queryResult.get(i));
        }
        // The adapter stays null until setupRecyclerView runs.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * setup recycle view
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        // Two columns; ThemeViewHolder sizes each thumbnail for half the screen width.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThemeAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the list each time the fragment resumes, for example on return from the screen
        // opened by openCustomizeActivity.
        reloadThemes();
    }

    public void openCustomizeActivity() {
        Intent diyIntent = new Intent(getActivity(), CustomThemeActivity.class);
        startActivity(diyIntent);
    }

    /**
     * Any exception is caught and printed, including a NullPointerException when no adapter exists
     * yet.
     */
    public void refreshAdapter() {
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /****************
     * recycle view *
     ****************/

    public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        /**
         * Only one view type exists, so every row is inflated and bound as type 0.
         */
        private final static int viewType = 0;

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ThemeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.foto_resource_list_item_local, parent, false);
                    break;
            }
            return new ThemeViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            bindByViewType(holder, position);
        }

        public void bindByViewType(ThemeViewHolder holder, int position) {
            switch (holder.viewType) {
                case 0:
                    bindThemeItem(holder, position);
                    break;
            }
        }

        /**
         * Type 4 rows show a drawable looked up by the name in the preview url; type 2 rows load a
         * bitmap from the preview url.
         */
        private void bindThemeItem(final ThemeViewHolder holder, int position) {
            final CustomThemeItem item = themeItems.get(position);
            if (item.getType() == 4) {
                int resource = ThemeHelper.getDrawableId(getActivity(), item.getPreviewUrl());
                holder.thumbnail.setImageResource(resource);
                holder.nameText.setTextColor(Color.parseColor("#333333"));
                // Only the customize entry gets the selector background.
                if (item.getThemeId() == 20000) {
                    holder.thumbnail.setBackgroundResource(R.drawable.foto_selector_diy);
                }
            } else if (item.getType() == 2) {
                Bitmap bitmap = ThemeHelper.loadBitmap(item.getPreviewUrl());
                holder.thumbnail.setImageBitmap(bitmap);
                holder.nameText.setTextColor(Color.parseColor("#aa565656"));
            }

            // set name of item.
            holder.nameText.setText(item.getName());
            // Both branches set the visibility because holders are reused; without the GONE
            // branch, a reused row would keep the marker from an earlier item.
            if (item.getThemeId() == selectedThemeId) {
                holder.usingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.usingIcon.setVisibility(View.GONE);
            }

            // The listener captures this row's item, and every bind replaces it with a new one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getType() != 0) {
                        if (item.getType() == 4) {
                            if (item.getAction() != null) {
                                ThemeHelper.performAction(getActivity(), item.getAction());
                            }
                            if (item.getThemeId() == 20000) {
                                // The customize screen opens only when a network connection is
                                // available; otherwise the tap has no effect.
                                if (NetworkUtils.isNetworkAvailable(getContext())) {
                                    openCustomizeActivity();
                                    ScreenUtils.trackEvent("CUSTOMIZE_DIY_BACKGROUND");
                                }
                            }
                        } else if (item.getType() == 1) {

                        } else if (item.getType() == 2) {
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                // Tapping the theme already in use only refreshes the keyboard.
                                if (selectedThemeId == item.getThemeId()){
                                    KeyboardRefresher.refresh(context);
                                }
                                else {
                                    int lastSelectedThemeId = selectedThemeId;
                                    selectedThemeId = item.getThemeId();
                                    holder.usingIcon.setVisibility(View.VISIBLE);

                                    // set theme id to preference.
                                    ActiveThemeManager.getInstance().clearActiveUtil();
                                    // Active theme state is cleared and the new id saved before
                                    // the UI refresh, broadcast and reload that follow.
                                    ThemeIdStore.saveThemeId(selectedThemeId + "", preferences);
                                    KeyboardUiManager.getInstance().refreshTheme();
                                    preferences.edit().putString("diy_background_path", item.getBackgroundPath()).apply();

                                    // Rebinds every row so the previous theme's marker is hidden;
                                    // setting usingIcon above only shows the new marker at once.
                                    refreshAdapter();

                                    Intent intent = new Intent("com.elrolia.emoji.keybaord.update.theme.action");
                                    context.sendBroadcast(intent);
                                    KeyboardThemeReloader.reload();
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("lastThemeId", "" + (lastSelectedThemeId + 1000));
                                    map.put("currentThemeId", "" + (selectedThemeId + 1000));

                                    if (Fabric.j()) {
                                        CustomEvent customEvent = new CustomEvent("SWITCH_THEMES");
                                        // Ids are reported offset by 1000; switching from 3 to 7
                                        // logs "1003" and "1007".
                                        customEvent.putCustomAttribute("lastThemeId", "" + (lastSelectedThemeId + 1000));
                                        customEvent.putCustomAttribute("currentThemeId", "" + (selectedThemeId + 1000));
                                        Answers.getInstance().logCustom(customEvent);
                                    }

                                    KeyboardRefresher.refresh(context);
                                }
                            }
                        } else if (item.getType() == 3) {

                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Grows by one row for each custom theme, on top of the customize entry.
            return themeItems.size();
        }

        /*****************
         * view holder
         * *******************/
        public class ThemeViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView thumbnail;
            ImageView usingIcon;
            TextView nameText;

            public int viewType;

            public ThemeViewHolder(View itemView, int viewType) {
                super(itemView);
                this.viewType = viewType;

                // Views are looked up only for type 0, the only type the adapter creates.
                if (viewType == 0) {
                    thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.res_theme_center_ic);
                    // Gives every cell the same thumbnail height, whatever image is loaded into
                    // it.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getThumbnailHeight()));

                    usingIcon = (ImageView) itemView.findViewById(R.id.res_theme_is_using_ic);
                    nameText = (TextView) itemView.findViewById(R.id.res_theme_name);
                }
            }

            // half of the usable screen width, scaled by the thumbnail aspect ratio
            private int getThumbnailHeight () {
                // For example, with a screen width of 1080 px and 44 dp equal to 132 px, (1080 −
                // 132) / 2 = 474, times 71.028… / 100 gives about 336.7, which is truncated to
                // 336.
                return (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 44.0F)) / 2 * 71.02803738317758 / 100.0);
            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
    }
}
