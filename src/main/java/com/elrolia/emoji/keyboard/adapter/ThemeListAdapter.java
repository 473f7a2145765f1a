/*
 * Fills a sectioned RecyclerView grid with keyboard themes and banner ad slots, and applies, opens
 * or downloads a theme when its cell is clicked. Each GroupThemeItem is one section. bindTitle
 * fills the section header, getSectionItemType turns certain section indexes into ad types, and
 * bindByViewType sends each cell to bindRecommendItem or to the matching bindAdTypeN. Each ad type
 * keeps one AdBannerView in a field for the adapter's lifetime and moves it into whichever holder
 * of that type is bound. The keyboardLayout value read at construction drives the badges in
 * bindThemeState, and onThemeItemClick updates it before calling refresh() so the rebind shows the
 * new state.
 */
package com.elrolia.emoji.keyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.android.inputmethod.keyboard.f;
import com.android.inputmethod.keyboard.ThemeIdStore;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.theme.GroupThemeItem;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.theme.apk.ActiveThemeManager;
import com.elrolia.emoji.keyboard.theme.apk.APKRescourceUtil;
import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.utils.KeyboardRefresher;
import com.elrolia.emoji.keyboard.utils.NetworkUtils;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;
import com.elrolia.emoji.keyboard.utils.StringResolver;
import com.elrolia.emoji.keyboard.utils.ThemeDownloader;
import com.elrolia.emoji.keyboard.utils.ThemeFileChecker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ThemeListAdapter extends SectionedGridAdapter {
    /**
     * Used only as the Log tag in bindRecommendItem; it is the runtime simple class name, so a
     * subclass logs under its own name.
     */
    private String tag = getClass().getSimpleName();
    /**
     * These are final fields with constant initializers, which makes them constant variables and
     * lets bindByViewType and createThemeViewHolder use them as case labels; dropping final would
     * stop those switches compiling. Theme cells use -1 and headers -2, so neither clashes with
     * the ad types.
     */
    private final int viewTypeThemeItem = -1;
    private final int viewTypeTitle = -2;
    /**
     * Ad slot types 0 through 20. Each value is a getSectionItemType result and also selects an
     * ad_container_top holder, an adContainerN field and a bindAdTypeN method, so a new slot needs
     * all four.
     */
    private final int viewTypeAd0 = 0;
    private final int viewTypeAd1 = 1;
    private final int viewTypeAd2 = 2;
    private final int viewTypeAd3 = 3;
    private final int viewTypeAd4 = 4;
    private final int viewTypeAd5 = 5;
    private final int viewTypeAd6 = 6;
    private final int viewTypeAd7 = 7;
    private final int viewTypeAd8 = 8;
    private final int viewTypeAd9 = 9;
    private final int viewTypeAd10 = 10;
    private final int viewTypeAd11 = 11;
    private final int viewTypeAd12 = 12;
    private final int viewTypeAd13 = 13;
    private final int viewTypeAd14 = 14;
    private final int viewTypeAd15 = 15;
    private final int viewTypeAd16 = 16;
    private final int viewTypeAd17 = 17;
    private final int viewTypeAd18 = 18;
    private final int viewTypeAd19 = 19;
    private final int viewTypeAd20 = 20;

    /**
     * Its application context backs the preferences and every AdBannerView, while StringResolver,
     * ThemeHelper, ThemeFileChecker, NetworkUtils, KeyboardRefresher, the broadcasts and
     * computeImageHeight use it directly.
     */
    private Context context;
    /**
     * Default shared preferences. They supply the stored layout key, are handed to
     * ThemeIdStore.saveThemeId, and have diy_background_path cleared whenever a theme is applied.
     */
    private SharedPreferences prefs;
    /**
     * Mirrors the stored layout preference. Compared with each item's getThemeId() to find the theme in
     * use, and changed on click before anything is applied.
     */
    private int keyboardLayout = 3;
    /**
     * Held by reference, not copied, so changes a caller makes to this list show up on the next
     * bind; RecyclerView only rebinds after refresh() or another notify call.
     */
    private ArrayList<GroupThemeItem> groupItems;


    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section) {
        // onCreateViewHolder always returns a holder from createThemeViewHolder, so this cast and
        // the one in bindItem cannot fail.
        bindTitle((ThemeViewHolder) holder, section);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int position, int indexInSection) {
        // bindRecommendItem later uses position directly as the index into the section's item
        // list, so it must be the index within that section.
        bindByViewType((ThemeViewHolder) holder, holder.getItemViewType(), section, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types, including headers and every ad slot, go through one factory, so each
        // holder records the type it was built for.
        return createThemeViewHolder(parent, viewType);
    }

    public ThemeListAdapter(Context context, ArrayList<GroupThemeItem> groupItems) {
        this.context = context;
        this.groupItems = groupItems;
        // Read once here. Only onThemeItemClick changes keyboardLayout afterwards, so a layout
        // chosen outside this adapter is not seen by an existing instance.
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        try {
            // The layout is stored as a string. "5" parses to 5. A non-numeric value throws
            // NumberFormatException and the catch falls back to 3, the same default used when the
            // key is absent.
            keyboardLayout = Integer.parseInt(prefs.getString("pref_keyboard_layout_20110916", "3"));
        } catch (Exception e) {
            keyboardLayout = 3;
        }
    }

    @Override
    public int getSectionCount() {
        // A null list yields zero sections, so groupItems is never indexed and nothing is bound.
        return groupItems != null ? groupItems.size() : 0;
    }

    @Override
    public int getItemCountInSection(int section) {
        // A null group gives its section no cells at all.
        if (groupItems != null && groupItems.get(section) != null) {
            int count = groupItems.get(section).getItems().size();
            // An empty group still reports one cell so the section keeps a slot: in an ad section
            // that cell holds the banner, and in a theme section bindByViewType hides it. A group
            // with 0 items at section 2 gives one type 0 cell, and a group with 4 items gives
            // four.
            return count != 0 ? count : 1;
        } else {
            return 0;
        }
    }

    /**
     * Maps a section to the ad slot type of its items. The pairs are 2→0, 0→1 and 4→2, then
     * 2n→n for 6 through 16 (for example 10→5). From 20 up it is n→n/2−1, so 20→9 and 42→20. Every
     * other value is left to the superclass.
     */
    @Override
    public int getSectionItemType(int section, int position, int indexInSection) {
        // Only the section decides the type, and position and indexInSection are ignored, so every
        // cell in a mapped section is an ad cell. With 3 items in section 6 there are 3 cells of
        // type 3, all sharing one banner.
        if (section == 0) {
            return viewTypeAd1;
        } else if (section == 2) {
            return viewTypeAd0;
        } else if (section == 4) {
            return viewTypeAd2;
        } else if (section == 6) {
            return viewTypeAd3;
        } else if (section == 8) {
            return viewTypeAd4;
        } else if (section == 10) {
            return viewTypeAd5;
        } else if (section == 12) {
            return viewTypeAd6;
        } else if (section == 14) {
            return viewTypeAd7;
        } else if (section == 16) {
            return viewTypeAd8;
        } else if (section == 20) {
            return viewTypeAd9;
        } else if (section == 22) {
            return viewTypeAd10;
        } else if (section == 24) {
            return viewTypeAd11;
        } else if (section == 26) {
            return viewTypeAd12;
        } else if (section == 28) {
            return viewTypeAd13;
        } else if (section == 30) {
            return viewTypeAd14;
        } else if (section == 32) {
            return viewTypeAd15;
        } else if (section == 34) {
            return viewTypeAd16;
        } else if (section == 36) {
            return viewTypeAd17;
        } else if (section == 38) {
            return viewTypeAd18;
        } else if (section == 40) {
            return viewTypeAd19;
        } else if (section == 42) {
            return viewTypeAd20;
        } else {
            // Unmapped sections, such as 1, 3, 18 or 44, take the superclass's type.
            // bindByViewType binds a theme cell only when that type is -1.
            return super.getSectionItemType(section, position, indexInSection);
        }
    }


    public void bindTitle(final ThemeViewHolder holder, int section) {
        // section must be below getSectionCount, or get throws IndexOutOfBoundsException.
        GroupThemeItem item = groupItems.get(section);
        String title = item.getTitle();

        // The holder's existing params object is mutated in place, so any size one bind leaves
        // stays on the view until a later bind changes it.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // A "recommend" title (any case) never shows text. Its header collapses only when the
        // group is empty, and a recycled one is shown again, empty, otherwise.
        if (title != null && title.equalsIgnoreCase("recommend")) {
            if (item.getItems().size() == 0) {
                holder.itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                // The text is cleared so a recycled header never keeps a title from an earlier
                // section.
                holder.nameText.setText("");
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // setLayoutParams hands the mutated object back to the view, so the new size applies
            // on the next layout pass.
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            if (title != null && title.length() > 0) {
                holder.itemView.setVisibility(View.VISIBLE);
                // When StringResolver.resolve returns null the raw title is shown, so a title with
                // no match, such as "Hot", appears as written.
                holder.nameText.setText(StringResolver.resolve(context, title) != null ? StringResolver.resolve(context, title) : title);
                // bindTitle never makes moreText visible; it is hidden for every titled header.
                holder.moreText.setVisibility(View.GONE);
                // These restore the size of a header that was collapsed to 0×0 before recycling.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // A null or empty title collapses the header to 0×0 as well as hiding it.
                holder.itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            // This runs after the title branch and overrides it, so a titled header above an empty
            // group is still collapsed.
            if (item.getItems().size() == 0) {
                holder.itemView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            // Only this branch sets the tag, so a recommend header keeps whatever tag its view
            // already had.
            holder.itemView.setTag("THEMETITLE");
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    public void bindByViewType(ThemeViewHolder holder, int itemType, int section, int position) {
        // Dispatch uses the type stored in the holder at creation. A type not listed here leaves
        // the holder unbound.
        switch (holder.viewType) {
            case viewTypeThemeItem: {
                ArrayList<CustomThemeItem> themeItems = groupItems.get(section).getItems();
                // This is the single cell getItemCountInSection reports for an empty group. It is
                // hidden because there is no item to read.
                if (themeItems.size() == 0) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    // VISIBLE is set explicitly because a recycled holder may have been hidden
                    // while it showed an empty section.
                    holder.itemView.setVisibility(View.VISIBLE);
                    bindRecommendItem(holder, position, themeItems);
                }
            }

            break;
            case viewTypeAd0:
                bindAdType0(holder);
                break;
            case viewTypeAd1:
                bindAdType1(holder);
                break;
            case viewTypeAd2:
                bindAdType2(holder);
                break;
            case viewTypeAd3:
                bindAdType3(holder);
                break;
            case viewTypeAd4:
                bindAdType4(holder);
                break;
            case viewTypeAd5:
                bindAdType5(holder);
                break;
            case viewTypeAd6:
                bindAdType6(holder);
                break;
            case viewTypeAd7:
                bindAdType7(holder);
                break;
            case viewTypeAd8:
                bindAdType8(holder);
                break;
            case viewTypeAd9:
                bindAdType9(holder);
                break;
            case viewTypeAd10:
                bindAdType10(holder);
                break;
            case viewTypeAd11:
                bindAdType11(holder);
                break;
            case viewTypeAd12:
                bindAdType12(holder);
                break;
            case viewTypeAd13:
                bindAdType13(holder);
                break;
            case viewTypeAd14:
                bindAdType14(holder);
                break;
            case viewTypeAd15:
                bindAdType15(holder);
                break;
            case viewTypeAd16:
                bindAdType16(holder);
                break;
            case viewTypeAd17:
                bindAdType17(holder);
                break;
            case viewTypeAd18:
                bindAdType18(holder);
                break;
            case viewTypeAd19:
                bindAdType19(holder);
                break;
            case viewTypeAd20:
                bindAdType20(holder);
                break;
        }
    }

    /**
     * Lives as long as the adapter, apart from any holder, so scrolling reuses one banner instead
     * of building new ones.
     */
    private AdBannerView adViewType0;

    /**
     * Binds the slot for ad type 0. The banner is built once per adapter on first bind and kept in
     * a field; later binds call reload() on the same instance. All three listener callbacks are empty,
     * so ad events change nothing in the list.
     */
    private void bindAdType0(ThemeViewHolder holder) {
        if (adViewType0 == null) {
            adViewType0 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_1", new AdListener() {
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
            // Every later bind of a type 0 cell, whether from scrolling back or from refresh(),
            // calls reload() on the banner.
            adViewType0.reload();
        }
        // Clearing first means a recycled container never keeps leftover children.
        holder.adContainer0.removeAllViews();
        // A View can have only one parent, and addView throws IllegalStateException for a child
        // that still has one, so the banner is detached from its previous container first. As a
        // result only the most recently bound type 0 cell shows it.
        if(adViewType0.getParent() != null)
            ((ViewGroup)adViewType0.getParent()).removeView(adViewType0);
        holder.adContainer0.addView(adViewType0);
        // The cast comes after addView because adding to a RelativeLayout gives the banner
        // RelativeLayout.LayoutParams; reading the params earlier would not guarantee that type.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType0.getLayoutParams();
        // Centers the banner inside ad_container_top whatever the banner's size.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType0.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 2, the slot of section 4, built and reused like the type 0 banner.
     */
    private AdBannerView adViewType2;

    /**
     * Same create, reload, detach, add and center steps as bindAdType0, but on adContainer2. Types
     * 3, 8 and 18 use the same placement id string, yet each type keeps its own banner instance.
     */
    public void bindAdType2(ThemeViewHolder holder) {
        if (adViewType2 == null) {
            adViewType2 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_3", new AdListener() {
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
            adViewType2.reload();
        }
        holder.adContainer2.removeAllViews();
        if(adViewType2.getParent() != null)
            ((ViewGroup)adViewType2.getParent()).removeView(adViewType2);
        holder.adContainer2.addView(adViewType2);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType2.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType2.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 1, the slot of section 0, the first section.
     */
    private AdBannerView adViewType1;

    /**
     * Same steps as bindAdType0, applied to adContainer1 with its own placement id string.
     */
    private void bindAdType1(ThemeViewHolder holder) {
        if (adViewType1 == null) {
            adViewType1 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_2", new AdListener() {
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
            adViewType1.reload();
        }
        holder.adContainer1.removeAllViews();
        if(adViewType1.getParent() != null)
            ((ViewGroup)adViewType1.getParent()).removeView(adViewType1);
        holder.adContainer1.addView(adViewType1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType1.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType1.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 3, the slot of section 6.
     */
    private AdBannerView adViewType3;

    private void bindAdType3(ThemeViewHolder holder) {
        if (adViewType3 == null) {
            adViewType3 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_3", new AdListener() {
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
            adViewType3.reload();
        }
        holder.adContainer3.removeAllViews();
        // Detaching before addView avoids the IllegalStateException raised for a child that
        // already has a parent.
        if (adViewType3.getParent() != null) {
            ((ViewGroup) adViewType3.getParent()).removeView(adViewType3);
        }
        holder.adContainer3.addView(adViewType3);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType3.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType3.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 4, the slot of section 8. Types 5, 11, 14 and 20 use the same placement
     * id string, each with a separate instance.
     */
    private AdBannerView adViewType4;

    private void bindAdType4(ThemeViewHolder holder) {
        if (adViewType4 == null) {
            adViewType4 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_6", new AdListener() {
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
            adViewType4.reload();
        }
        holder.adContainer4.removeAllViews();
        if(adViewType4.getParent() != null)
            ((ViewGroup)adViewType4.getParent()).removeView(adViewType4);
        holder.adContainer4.addView(adViewType4);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType4.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType4.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 5, the slot of section 10.
     */
    private AdBannerView adViewType5;

    private void bindAdType5(ThemeViewHolder holder) {
        if (adViewType5 == null) {
            adViewType5 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_6", new AdListener() {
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
            adViewType5.reload();
        }
        holder.adContainer5.removeAllViews();
        if(adViewType5.getParent() != null)
            ((ViewGroup)adViewType5.getParent()).removeView(adViewType5);
        holder.adContainer5.addView(adViewType5);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType5.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType5.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 6, the slot of section 12. Types 7, 10, 13 and 19 use the same placement
     * id string.
     */
    private AdBannerView adViewType6;

    private void bindAdType6(ThemeViewHolder holder) {
        if (adViewType6 == null) {
            adViewType6 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_5", new AdListener() {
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
            adViewType6.reload();
        }
        holder.adContainer6.removeAllViews();
        if(adViewType6.getParent() != null)
            ((ViewGroup)adViewType6.getParent()).removeView(adViewType6);
        holder.adContainer6.addView(adViewType6);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType6.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType6.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 7, the slot of section 14.
     */
    private AdBannerView adViewType7;

    private void bindAdType7(ThemeViewHolder holder) {
        if (adViewType7 == null) {
            adViewType7 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_5", new AdListener() {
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
            adViewType7.reload();
        }
        holder.adContainer7.removeAllViews();
        if(adViewType7.getParent() != null)
            ((ViewGroup)adViewType7.getParent()).removeView(adViewType7);
        holder.adContainer7.addView(adViewType7);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType7.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType7.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 8, the slot of section 16.
     */
    private AdBannerView adViewType8;

    private void bindAdType8(ThemeViewHolder holder) {
        if (adViewType8 == null) {
            adViewType8 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_3", new AdListener() {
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
            adViewType8.reload();
        }
        holder.adContainer8.removeAllViews();
        if(adViewType8.getParent() != null)
            ((ViewGroup)adViewType8.getParent()).removeView(adViewType8);
        holder.adContainer8.addView(adViewType8);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType8.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType8.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 9, the slot of section 20. Types 12 and 15 use the same placement id
     * string.
     */
    private AdBannerView adViewType9;

    private void bindAdType9(ThemeViewHolder holder) {
        if (adViewType9 == null) {
            adViewType9 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_4", new AdListener() {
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
            adViewType9.reload();
        }
        holder.adContainer9.removeAllViews();
        if(adViewType9.getParent() != null)
            ((ViewGroup)adViewType9.getParent()).removeView(adViewType9);
        holder.adContainer9.addView(adViewType9);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType9.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType9.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 10, the slot of section 22.
     */
    private AdBannerView adViewType10;

    private void bindAdType10(ThemeViewHolder holder) {
        if (adViewType10 == null) {
            adViewType10 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_5", new AdListener() {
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
            adViewType10.reload();
        }
        holder.adContainer10.removeAllViews();
        if(adViewType10.getParent() != null)
            ((ViewGroup)adViewType10.getParent()).removeView(adViewType10);
        holder.adContainer10.addView(adViewType10);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType10.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType10.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 11, the slot of section 24.
     */
    private AdBannerView adViewType11;

    private void bindAdType11(ThemeViewHolder holder) {
        if (adViewType11 == null) {
            adViewType11 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_6", new AdListener() {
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
            adViewType11.reload();
        }
        holder.adContainer11.removeAllViews();
        if(adViewType11.getParent() != null)
            ((ViewGroup)adViewType11.getParent()).removeView(adViewType11);
        holder.adContainer11.addView(adViewType11);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType11.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType11.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 12, the slot of section 26.
     */
    private AdBannerView adViewType12;

    private void bindAdType12(ThemeViewHolder holder) {
        if (adViewType12 == null) {
            adViewType12 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_4", new AdListener() {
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
            adViewType12.reload();
        }
        holder.adContainer12.removeAllViews();
        if(adViewType12.getParent() != null)
            ((ViewGroup)adViewType12.getParent()).removeView(adViewType12);
        holder.adContainer12.addView(adViewType12);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType12.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType12.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 13, the slot of section 28.
     */
    private AdBannerView adViewType13;

    private void bindAdType13(ThemeViewHolder holder) {
        if (adViewType13 == null) {
            adViewType13 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_5", new AdListener() {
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
            adViewType13.reload();
        }
        holder.adContainer13.removeAllViews();
        if(adViewType13.getParent() != null)
            ((ViewGroup)adViewType13.getParent()).removeView(adViewType13);
        holder.adContainer13.addView(adViewType13);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType13.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType13.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 14, the slot of section 30.
     */
    private AdBannerView adViewType14;

    private void bindAdType14(ThemeViewHolder holder) {
        if (adViewType14 == null) {
            adViewType14 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_6", new AdListener() {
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
            adViewType14.reload();
        }
        holder.adContainer14.removeAllViews();
        if(adViewType14.getParent() != null)
            ((ViewGroup)adViewType14.getParent()).removeView(adViewType14);
        holder.adContainer14.addView(adViewType14);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType14.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType14.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 15, the slot of section 32.
     */
    private AdBannerView adViewType15;

    private void bindAdType15(ThemeViewHolder holder) {
        if (adViewType15 == null) {
            adViewType15 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_4", new AdListener() {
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
            adViewType15.reload();
        }
        holder.adContainer15.removeAllViews();
        if(adViewType15.getParent() != null)
            ((ViewGroup)adViewType15.getParent()).removeView(adViewType15);
        holder.adContainer15.addView(adViewType15);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType15.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType15.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 16, the slot of section 34. No other type uses its placement id string.
     */
    private AdBannerView adViewType16;

    private void bindAdType16(ThemeViewHolder holder) {
        if (adViewType16 == null) {
            adViewType16 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_7", new AdListener() {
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
            adViewType16.reload();
        }
        holder.adContainer16.removeAllViews();
        if(adViewType16.getParent() != null)
            ((ViewGroup)adViewType16.getParent()).removeView(adViewType16);
        holder.adContainer16.addView(adViewType16);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType16.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType16.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 17, the slot of section 36. No other type uses its placement id string.
     */
    private AdBannerView adViewType17;

    private void bindAdType17(ThemeViewHolder holder) {
        if (adViewType17 == null) {
            adViewType17 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_8", new AdListener() {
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
            adViewType17.reload();
        }
        holder.adContainer17.removeAllViews();
        if(adViewType17.getParent() != null)
            ((ViewGroup)adViewType17.getParent()).removeView(adViewType17);
        holder.adContainer17.addView(adViewType17);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType17.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType17.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 18, the slot of section 38.
     */
    private AdBannerView adViewType18;

    private void bindAdType18(ThemeViewHolder holder) {
        if (adViewType18 == null) {
            adViewType18 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_3", new AdListener() {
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
            adViewType18.reload();
        }
        holder.adContainer18.removeAllViews();
        if(adViewType18.getParent() != null)
            ((ViewGroup)adViewType18.getParent()).removeView(adViewType18);
        holder.adContainer18.addView(adViewType18);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType18.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType18.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 19, the slot of section 40.
     */
    private AdBannerView adViewType19;

    private void bindAdType19(ThemeViewHolder holder) {
        if (adViewType19 == null) {
            adViewType19 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_5", new AdListener() {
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
            adViewType19.reload();
        }
        holder.adContainer19.removeAllViews();
        if(adViewType19.getParent() != null)
            ((ViewGroup)adViewType19.getParent()).removeView(adViewType19);
        holder.adContainer19.addView(adViewType19);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType19.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType19.setLayoutParams(lp);
    }

    /**
     * Banner for ad type 20, the slot of section 42, the highest section that getSectionItemType
     * maps.
     */
    private AdBannerView adViewType20;

    private void bindAdType20(ThemeViewHolder holder) {
        if (adViewType20 == null) {
            adViewType20 = new AdBannerView(context.getApplicationContext(), new BaseContainerView(context.getApplicationContext()), "YOUR_PLACEMENT_ID_6", new AdListener() {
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
            adViewType20.reload();
        }
        holder.adContainer20.removeAllViews();
        if (adViewType20.getParent() != null) {
            ((ViewGroup) adViewType20.getParent()).removeView(adViewType20);
        }
        // As in every bindAdTypeN, the order is fixed: clear, detach, add, then cast and adjust
        // the params.
        holder.adContainer20.addView(adViewType20);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewType20.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adViewType20.setLayoutParams(lp);
    }


    private void bindRecommendItem(ThemeViewHolder holder, int position, final ArrayList<CustomThemeItem> themeItems) {
        // Throws IndexOutOfBoundsException if position is not below the list size; bindByViewType
        // calls this only when the list is non-empty.
        final CustomThemeItem item = themeItems.get(position);
        // Badges are set first, so a recycled cell drops the previous item's state before the
        // image and name load.
        bindThemeState(holder, item);
        Log.e(tag, "initRecommend: " + item.getPreviewUrl().startsWith("http://") + item.getPreviewUrl());
        if (item.getPreviewUrl().startsWith("http")) {
            holder.thumbnail.setImageURI(Uri.parse(item.getPreviewUrl()));
        } else {
            int resource = ThemeHelper.getDrawableId(context, item.getPreviewUrl());
            holder.thumbnail.setImageURI(Uri.parse("res:///" + resource));
        }
        // Shows the resolved name when StringResolver finds one, otherwise the raw name.
        holder.nameText.setText(StringResolver.resolve(context, item.getName()) == null ? item.getName() : StringResolver.resolve(context, item.getName()));

        // A new listener captures the final item on every bind, so a recycled view always acts on
        // the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onThemeItemClick(item);
            }
        });
    }

    /**
     * Badge rules. Type 4 shows the ad-choice icon. The theme whose id equals keyboardLayout
     * shows the "using" badge in the adIcon slot. Type 0 never shows a download icon. Any other
     * type shows the download icon only when neither file check finds the theme.
     */
    private void bindThemeState(ThemeViewHolder holder, CustomThemeItem item) {
        // Every path below sets the visibility of both adIcon and typeIcon, so no badge from an
        // earlier item survives recycling.
        int type = item.getType();
        // Type 4 is tested before the id match, so a type 4 item whose theme id equals
        // keyboardLayout still shows the ad-choice icon.
        if (type == 4) {
            holder.adIcon.setVisibility(View.VISIBLE);
            holder.adIcon.setImageResource(R.drawable.foto_ad_choice);
            holder.typeIcon.setVisibility(View.GONE);
        } else {
            holder.adIcon.setVisibility(View.GONE);
            // With keyboardLayout 3, an item with theme id 3 gets the using badge and skips the
            // file checks; one with id 5 falls through to the type checks.
            if (item.getThemeId() == keyboardLayout) {
                holder.typeIcon.setVisibility(View.GONE);
                holder.adIcon.setVisibility(View.VISIBLE);
                holder.adIcon.setImageResource(R.drawable.res_theme_using);
            } else {
                if (type == 0) {
                    holder.typeIcon.setVisibility(View.GONE);
                } else {
                    // isPrefixedInstalled runs first, and isInstalled is tried only when it fails.
                    boolean newThemeExistFlag = ThemeFileChecker.isPrefixedInstalled(context, item.getPackageName());
                    if (!newThemeExistFlag) {
                        newThemeExistFlag = ThemeFileChecker.isInstalled(context, item.getPackageName());
                    } else {
                        // When the first check succeeds, the item's package name is rewritten
                        // with "strickers." removed. A bind therefore mutates the shared item,
                        // not just the view.
                        item.setPackageName(item.getPackageName().replace("strickers.", ""));
                    }
                    // If either check succeeds the download icon is hidden and the theme counts as
                    // present.
                    if (newThemeExistFlag) {
                        holder.typeIcon.setVisibility(View.GONE);
                    } else {
                        holder.typeIcon.setImageResource(R.drawable.foto_theme_item_download);
                        holder.typeIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Click behavior depends on the type. Type 0 applies a built-in layout. Type 4 hands item.getUrl() to
     * ThemeHelper.openUrl. Type 3 applies a theme that is present, or downloads one that is missing.
     * Other types do nothing.
     */
    private void onThemeItemClick(CustomThemeItem item) {
        // Type 0 gets no package or file check; only its theme id is used.
        if (item.getType() == 0) {
            // With NetworkUtils.isNetworkAvailable false the click is ignored entirely, and keyboardLayout keeps
            // its value.
            if (NetworkUtils.isNetworkAvailable(context)) {
                // previousLayout separates a repeat click from a real change.
                int previousLayout = keyboardLayout;
                // Assigned before refresh() below, so the rebind moves the using badge to this
                // item. Going from 3 to 5 saves "5", and the badge moves to the item with id 5.
                keyboardLayout = item.getThemeId();
                if (previousLayout == keyboardLayout) {
                    // Choosing the layout already in use skips the preference write and the
                    // broadcast and only runs KeyboardRefresher.refresh.
                    KeyboardRefresher.refresh(context);
                } else {
                    // keyboardLayout + "" turns the int into its decimal string, so 5 becomes "5",
                    // before ThemeIdStore stores it.
                    ThemeIdStore.saveThemeId(keyboardLayout + "", prefs);
                    KeyboardUiManager.getInstance().reloadTheme();
                    refresh();
                    f.c();
                    // These run after reloadTheme and refresh, so those two calls happen while the
                    // previous background path and active theme util are still set.
                    prefs.edit().putString("diy_background_path", "").apply();
                    ActiveThemeManager.getInstance().clearActiveUtil();
                    // The Intent carries only the action string, with no extras.
                    context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
                    KeyboardRefresher.refresh(context);
                }
            }
        } else {
            // Type 4 makes no network check and leaves keyboardLayout unchanged.
            if (item.getType() == 4) {
                ScreenUtils.trackEvent("FEATURE_OTHER_APP");
                ThemeHelper.openUrl(context, item.getUrl());
            } else if (item.getType() == 3) {
                // Same two-step presence check as bindThemeState. A successful first check
                // rewrites the package name before getPackageContext reads it.
                boolean newThemeExistFlag = ThemeFileChecker.isPrefixedInstalled(context, item.getPackageName());
                if (newThemeExistFlag) {
                    // String.replace removes every occurrence, not just a leading one, so
                    // "x.strickers.y" becomes "x.y".
                    item.setPackageName(item.getPackageName().replace("strickers.", ""));
                } else {
                    newThemeExistFlag = ThemeFileChecker.isInstalled(context, item.getPackageName());
                }
                if (newThemeExistFlag) {
                    // A present theme is applied only while NetworkUtils reports a network;
                    // otherwise the click does nothing.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        int previousLayout = keyboardLayout;
                        keyboardLayout = item.getThemeId();
                        // When the layout is unchanged and an active theme exists, only
                        // KeyboardRefresher.refresh runs. Otherwise the theme context from getPackageContext
                        // is installed. If that context is null, nothing is applied and no refresh
                        // happens.
                        if (previousLayout == keyboardLayout && ActiveThemeManager.getInstance().getActiveUtil() != null) {
                            KeyboardRefresher.refresh(context);
                        } else {
                            Context themeContext = ThemeHelper.getPackageContext(item.getPackageName());
                            if (themeContext != null) {
                                // The current active theme's release() runs before its replacement is
                                // installed, so the old APKRescourceUtil is never left behind
                                // unreleased.
                                if (ActiveThemeManager.getInstance().getActiveUtil() != null) {
                                    ActiveThemeManager.getInstance().getActiveUtil().release();
                                }
                                // As with built-in layouts, the stored background path is cleared
                                // before the new util is installed.
                                prefs.edit().putString("diy_background_path", "").apply();
                                ActiveThemeManager.getInstance().setActiveUtil(new APKRescourceUtil(themeContext));
                                KeyboardUiManager.getInstance().reloadTheme();
                                refresh();
                                f.c();
                                context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
                                KeyboardRefresher.refresh(context);
                            } else {
                                // Restoring previousLayout keeps the using badge on the theme that
                                // is still in effect.
                                keyboardLayout = previousLayout;
                            }
                        }
                    }
                } else {
                    // This method makes no network check before the download; the network test
                    // above covers only the apply path.
                    ThemeDownloader.download(context, item);
                }
            }


        }
    }

    public void refresh() {
        // Rebinds every item: badges are recomputed against keyboardLayout, and each rebound ad
        // cell calls reload() on its banner.
        notifyDataSetChanged();
    }

    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        // Every ad type inflates the same ad_container_top layout. The types differ so
        // RecyclerView keeps their holders in separate pools and each holder fills its own
        // adContainerN.
        View view = null;
        // A viewType missing from this switch leaves view null, and RecyclerView.ViewHolder
        // rejects a null itemView with IllegalArgumentException.
        switch (viewType) {
            case viewTypeThemeItem:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foto_resource_list_item, parent, false);
                break;
            case viewTypeTitle:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foto_theme_selection_title, parent, false);
                break;
            case viewTypeAd0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd9:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd10:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd11:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd12:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd13:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd14:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd15:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd16:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd17:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd18:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd19:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
            case viewTypeAd20:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_container_top, parent, false);
                break;
        }
        return new ThemeViewHolder(view, viewType);
    }

    /**
     * An inner class, not static, so it can compare against the adapter's view type fields and
     * computeImageHeight can read the adapter's context.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once at creation; bindByViewType switches on it to choose the binding.
         */
        public int viewType;

        /**
         * Only the fields for the holder's own type are set and the rest stay null: theme cells
         * use thumbnail, typeIcon, adIcon and nameText, headers use nameText and moreText, and
         * each ad holder uses one adContainerN.
         */
        SimpleDraweeView thumbnail;
        ImageView typeIcon;
        ImageView adIcon;
        TextView nameText;
        TextView moreText;

        RelativeLayout adContainer0;
        RelativeLayout adContainer2;
        RelativeLayout adContainer1;
        RelativeLayout adContainer3;
        RelativeLayout adContainer4;
        RelativeLayout adContainer5;
        RelativeLayout adContainer6;
        RelativeLayout adContainer7;
        RelativeLayout adContainer8;
        RelativeLayout adContainer9;
        RelativeLayout adContainer10;
        RelativeLayout adContainer11;
        RelativeLayout adContainer12;
        RelativeLayout adContainer13;
        RelativeLayout adContainer14;
        RelativeLayout adContainer15;
        RelativeLayout adContainer16;
        RelativeLayout adContainer17;
        RelativeLayout adContainer18;
        RelativeLayout adContainer20;
        RelativeLayout adContainer19;

        public ThemeViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if (this.viewType == viewTypeThemeItem) {
                thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.res_theme_center_ic);
                // If setting the resource placeholder throws an Exception or OutOfMemoryError, the
                // catch uses a plain ColorDrawable, so holder creation still succeeds.
                try {
                    thumbnail.getHierarchy().setPlaceholderImage(R.drawable.foto_image_loading);
                } catch (Exception | OutOfMemoryError e) {
                    thumbnail.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.parseColor("#b3767676")));
                }
                // These are LinearLayout.LayoutParams, so the thumbnail's parent in
                // foto_resource_list_item must be a LinearLayout. The height is computed once per
                // holder, so a later change in screen width reaches only holders created
                // afterwards.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, computeImageHeight());
                thumbnail.setLayoutParams(params);
                typeIcon = (ImageView) itemView.findViewById(R.id.iv_foto_theme_type);
                adIcon = (ImageView) itemView.findViewById(R.id.iv_foto_resource_item_type_ad);
                nameText = (TextView) itemView.findViewById(R.id.res_theme_name);
            } else if (this.viewType == viewTypeTitle) {
                nameText = (TextView) itemView.findViewById(R.id.foto_theme_selection_title);
                moreText = (TextView) itemView.findViewById(R.id.ll_foto_theme_selection_more);
            } else if (this.viewType == viewTypeAd0) {
                // All ad layouts share the ad_container_top id, so only viewType decides which
                // adContainerN gets filled.
                adContainer0 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd2) {
                adContainer2 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd1) {
                adContainer1 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd3) {
                adContainer3 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd4) {
                adContainer4 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd5) {
                adContainer5 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd6) {
                adContainer6 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd7) {
                adContainer7 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd8) {
                adContainer8 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd9) {
                adContainer9 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd10) {
                adContainer10 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd11) {
                adContainer11 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd12) {
                adContainer12 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd13) {
                adContainer13 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd14) {
                adContainer14 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd15) {
                adContainer15 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd16) {
                adContainer16 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd17) {
                adContainer17 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd18) {
                adContainer18 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd20) {
                adContainer20 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            } else if (this.viewType == viewTypeAd19) {
                adContainer19 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
            }
        }

        // Half of the screen width minus spacing, scaled to the thumbnail's aspect ratio.
        private int computeImageHeight() {
            // Example: a 1080 px screen where 4 dp is 12 px gives (1080 − 12) / 2 = 534, and 534 ×
            // 71.028… / 100 ≈ 379.29, which the int cast truncates to 379.
            return (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 4.0F)) / 2 * 71.02803738317758 / 100.0);
        }
    }
}
