/*
 * Feeds a sectioned RecyclerView grid of keyboard themes. Each GroupThemeItem in groups is one
 * section with a title header, and getSectionItemType decides, by section index, whether that
 * section's cells are theme cards, a looping pager of recommended views or a banner ad.
 * onCreateViewHolder and createThemeViewHolder inflate a layout for each view type,
 * ThemeViewHolder looks up only that type's views, and bindHeader and bindItem then route to
 * bindGroupTitle and bindViewByType. Tapping a card runs applyTheme, which compares the item
 * against the in-memory selectedTheme, writes preferences, swaps the active theme source and
 * broadcasts an update before refreshing the keyboard. The recommend holder hands its ViewPager
 * and IndicatorView to adapter fields, and a background thread pages them every five seconds
 * through autoScrollHandler while autoScroll is true.
 */
package com.elrolia.emoji.keyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.android.inputmethod.keyboard.ThemeIdStore;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.MoreThemeActivity;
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
import com.elrolia.emoji.keyboard.view.IndicatorView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ThemeAdapter extends SectionedGridAdapterOdd{
	// Section whose items show the recommend pager
	public static int recommendSection = 0;
	/**
	 * View-type ids are -2 for titles, -1 for theme cards, 1 for the recommend pager, and 0 and 2
	 * through 20 for the ad slots. Every value must stay distinct, because createThemeViewHolder,
	 * ThemeViewHolder and bindViewByType choose the layout, the lookups and the binding from this
	 * number alone.
	 */
	private final int TYPE_THEME_ITEM = -1;
	private final int TYPE_AD_TOP = 0;
	private final int TYPE_AD_2 = 0 + 2;
	private final int TYPE_AD_3 = 0 + 3;
	private final int TYPE_AD_4 = 0 + 4;
	private final int TYPE_AD_5 = 0 + 5;
	private final int TYPE_AD_6 = 0 + 6;
	private final int TYPE_AD_7 = 0 + 7;
	private final int TYPE_AD_8 = 0 + 8;
	private final int TYPE_AD_9 = 0 + 9;
	private final int TYPE_AD_10 = 0 + 10;
	private final int TYPE_AD_11 = 0 + 11;
	private final int TYPE_AD_12 = 0 + 12;
	private final int TYPE_AD_13 = 0 + 13;
	private final int TYPE_AD_14 = 0 + 14;
	private final int TYPE_AD_15 = 0 + 15;
	private final int TYPE_AD_16 = 0 + 16;
	private final int TYPE_AD_17 = 0 + 17;
	private final int TYPE_AD_18 = 0 + 18;
	private final int TYPE_AD_19 = 0 + 19;
	private final int TYPE_AD_20 = 0 + 20;
	/**
	 * Takes the value 1, which is left free between TYPE_AD_TOP and TYPE_AD_2.
	 */
	private final int TYPE_RECOMMEND = 1;
	private final int TYPE_TITLE = -2;
	private ArrayList<GroupThemeItem> groups;
	private Context context;
	public ViewPager recommendPager;
	private RecommendPagerAdapter pagerAdapter;
	public LinkedList<View> recommendViews;
	private SharedPreferences prefs;
	/**
	 * Theme id treated as in use. It starts at 3 and is overwritten from preferences in the
	 * constructor. applyTheme and recommend-page taps change it in memory, and updateThemeState
	 * compares against it to place the in-use badge.
	 */
	private int selectedTheme = 3;
	/**
	 * One banner per ad slot, created lazily by that slot's loadAdType method and then kept. The
	 * same instance is moved into whichever holder binds that slot, so one slot's banner appears
	 * in only one holder at a time.
	 */
	private AdBannerView adSlot0Ad;
	private AdBannerView adSlot2Ad;
	private AdBannerView adSlot3Ad;
	private AdBannerView adSlot4Ad;
	private AdBannerView adSlot5Ad;
	private AdBannerView adSlot6Ad;
	private AdBannerView adSlot7Ad;
	private AdBannerView adSlot8Ad;
	private AdBannerView adSlot9Ad;
	private AdBannerView adSlot10Ad;
	private AdBannerView adSlot11Ad;
	private AdBannerView adSlot12Ad;
	private AdBannerView adSlot13Ad;
	private AdBannerView adSlot14Ad;
	private AdBannerView adSlot15Ad;
	private AdBannerView adSlot16Ad;
	private AdBannerView adSlot17Ad;
	private AdBannerView adSlot18Ad;
	private AdBannerView adSlot19Ad;
	private AdBannerView adSlot20Ad;
	/**
	 * Counts bind calls for theme cards, not positions, so the parity used for tagging depends on
	 * bind order, and rebinding the same cell can flip it.
	 */
	private int themeCounter;
	/**
	 * Read by the auto-scroll thread on each pass of its loop; once it is false, the thread exits
	 * after its current five second sleep.
	 */
	private boolean autoScroll;
	/**
	 * Filled in by the recommend ThemeViewHolder; setupRecommendPager starts auto-scroll only when
	 * it is non-null.
	 */
	private IndicatorView indicatorView;
	private String className = getClass().getSimpleName();


	/**
	 * The position passed here is used as a section index into groups.
	 */
	@Override
	public void bindHeader(RecyclerView.ViewHolder holder, int pos) {
		// Bind title viewholder
		bindGroupTitle((ThemeViewHolder)holder, pos);
	}

	/**
	 * sectionPos is the cell's index inside its section, and for theme cards it becomes the index
	 * into that group's items.
	 */
	@Override
	public void bindItem(RecyclerView.ViewHolder holder, int section,int sectionPos,int itemPos) {
		bindViewByType((ThemeViewHolder) holder, section, sectionPos, itemPos);
	}

	/**
	 * Delegates to createThemeViewHolder, which picks the layout from viewType.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createThemeViewHolder(parent, viewType);
	}

	/**
	 * Must be true before setupRecommendPager first runs for a pager, because that is the only
	 * point where the scroll thread is started; clearing it later ends the thread.
	 */
	public void setAutoScroll(boolean autoScroll){
		this.autoScroll = autoScroll;
	}

	/**
	 * The groups and views lists are kept by reference, so later changes to them appear after
	 * refresh.
	 */
	public ThemeAdapter(Context context, ArrayList<GroupThemeItem> groups,LinkedList<View> views) {
		this.context = context;
		this.groups = groups;
		this.recommendViews = views;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
		// Any failure to parse the stored layout preference, such as a non-numeric string like
		// "abc", leaves selectedTheme at 3, the same result as a missing key.
		try{
			selectedTheme = Integer.parseInt(prefs.getString("pref_keyboard_layout_20110916",
					"3"));
		}catch (Exception e){
			selectedTheme = 3;
		}
	}

	/**
	 * A null groups list gives no sections.
	 */
	@Override
	public int getSectionCount() {
		return groups!=null?groups.size():0;
	}

	/**
	 * Titled groups show between 1 and 4 cells, and untitled groups show at least 1. For example,
	 * 7 items give 4 cells with a title and 7 without, and 0 items give 1 cell, which a theme-card
	 * bind then hides.
	 */
	@Override
	public int getItemCountInSection(int section) {
		if(groups!=null){
			GroupThemeItem item = groups.get(section);
			// A null group yields 0 cells.
			if(item!=null){
				int count = item.getItems().size();
				// The cap of 4 matches bindGroupTitle, which offers the more link only when a
				// titled group has more than 4 items.
				if(item.getTitle() !=null) {
					if(count==0)count=1;
					if(count>4){
						count=4;
					}
				}else {
					if(count==0)count=1;
				}
				return count;
			}

		}
		return 0;
	}

	/**
	 * The recommend section is checked first, so if recommendSection is set to an odd number below
	 * 40 it takes precedence over that section's ad type. Odd sections 1 to 39 each get their own
	 * ad type: section 1 gets TYPE_AD_2, section 3 gets TYPE_AD_TOP, and from section 5 on,
	 * section 2k-1 gets type k, so section 17 gets TYPE_AD_9. Every cell in such a section gets
	 * the same type.
	 */
	@Override
	public int getSectionItemType(int section, int sectionPos, int pos){
		int type;
		if (section == recommendSection) {
			type = TYPE_RECOMMEND;
		} else {
			if (section == 1) {
				type = TYPE_AD_2;
			} else if (section == 3) {
				type = TYPE_AD_TOP;
			} else if (section == 5) {
				type = TYPE_AD_3;
			} else if (section == 7) {
				type = TYPE_AD_4;
			} else if (section == 9) {
				type = TYPE_AD_5;
			} else if (section == 11) {
				type = TYPE_AD_6;
			} else if (section == 13) {
				type = TYPE_AD_7;
			} else if (section == 15) {
				type = TYPE_AD_8;
			} else if (section == 17) {
				type = TYPE_AD_9;
			} else if (section == 19) {
				type = TYPE_AD_10;
			} else if (section == 21) {
				type = TYPE_AD_11;
			} else if (section == 23) {
				type = TYPE_AD_12;
			} else if (section == 25) {
				type = TYPE_AD_13;
			} else if (section == 27) {
				type = TYPE_AD_14;
			} else if (section == 29) {
				type = TYPE_AD_15;
			} else if (section == 31) {
				type = TYPE_AD_16;
			} else if (section == 33) {
				type = TYPE_AD_17;
			} else if (section == 35) {
				type = TYPE_AD_18;
			} else if (section == 37) {
				type = TYPE_AD_19;
			} else if (section == 39) {
				type = TYPE_AD_20;
			} else {
				// Even sections other than recommendSection, and sections from 41 on, fall through
				// to the base class type.
				type = super.getSectionItemType(section,sectionPos,pos);
			}
		}
		return type;
	}
	/**
	 * position is the section index. The header cell stays in the list, so hiding it means setting
	 * GONE and shrinking its params to 0 by 0, and showing it means restoring WRAP_CONTENT by
	 * MATCH_PARENT, because a recycled holder may arrive in either state.
	 */
	public void bindGroupTitle(ThemeViewHolder holder, int position) {
		final GroupThemeItem item = groups.get(position);
		String title = item.getTitle();
		ArrayList<CustomThemeItem> items = item.getItems();
		RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		// A "recommend" title, matched without regard to case, never shows header text. It is
		// collapsed when its group is empty; otherwise a recycled holder is shown again, empty
		// and without the "more" link.
		if (title != null && title.equalsIgnoreCase("recommend")) {

			if(item.getItems().size() == 0){
				holder.itemView.setVisibility(View.GONE);
				param.height = 0;
				param.width = 0;
			} else {
				holder.itemView.setVisibility(View.VISIBLE);
				holder.titleText.setText("");
				holder.moreText.setVisibility(View.GONE);
				param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
				param.width = RecyclerView.LayoutParams.MATCH_PARENT;
			}

			holder.itemView.setLayoutParams(param);
		} else {
			// For other headers, a null or empty title hides the header.
			if (title!=null && title.length() > 0) {
				holder.itemView.setVisibility(View.VISIBLE);
				// StringResolver.resolve is called once for the check and again for the value; a
				// null result falls back to the raw title text.
				holder.titleText.setText(StringResolver.resolve(context, title) == null ? title : StringResolver.resolve(context, title));
				// The more link appears only past 4 items, matching the cap in
				// getItemCountInSection; a group with exactly 4 items shows all of them and no
				// link.
				if (items!=null&&items.size()>4) {
					holder.moreText.setVisibility(View.VISIBLE);
					holder.moreText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									MoreThemeActivity.class);
							// The whole group travels as an Intent extra, so GroupThemeItem must
							// match one of the Intent extra types, such as Serializable or
							// Parcelable, for this call to compile.
							intent.putExtra("GroupThemeItem", item);
							context.startActivity(intent);
						}
					});
				} else {
					holder.moreText.setVisibility(View.GONE);
				}
				param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
				param.width = RecyclerView.LayoutParams.MATCH_PARENT;
			}else {
				holder.itemView.setVisibility(View.GONE);
				param.height = 0;
				param.width = 0;
			}

			// An empty group hides its header even when it has a title, overriding the visible
			// state set just above.
			if(item.getItems().size() == 0){
				holder.itemView.setVisibility(View.GONE);
				param.height = 0;
				param.width = 0;
			}

			// Only this branch tags the header view; recommend headers are left untagged.
			holder.itemView.setTag("THEMETITLE");
			holder.itemView.setLayoutParams(param);
		}
	}

	/**
	 * Runs on every bind of the recommend cell and needs both recommendPager and at least one
	 * view. The scroll thread starts only while the pager has no adapter yet and indicatorView is
	 * set. A new RecommendPagerAdapter is attached on every call, which also resets the page.
	 */
	private void setupRecommendPager(ThemeAdapter.ThemeViewHolder holder) {
		if (recommendPager != null && recommendViews.size() > 0) {
			if (recommendPager.getAdapter() == null) {
				if(indicatorView!=null){
					indicatorView.setCountItems(recommendViews.size());
					// The thread only sleeps and posts messages. The page change itself runs in
					// autoScrollHandler, on the Looper of the thread that created this adapter,
					// not on this background thread.
					new Thread(new Runnable() {
						@Override public void run() {
							while(autoScroll){
								// An interrupt is logged and the loop still posts and carries on,
								// so only clearing autoScroll ends it.
								try {
									Thread.sleep(5000);
								} catch (InterruptedException e) {
									e.printStackTrace();

								}
								autoScrollHandler.sendEmptyMessage(0);
							}
						}
					}).start();
				}

			}
			pagerAdapter = new RecommendPagerAdapter();
			recommendPager.setAdapter(pagerAdapter);

			// Starts near the middle of the endless count, at a multiple of the view count, so the
			// first view shows and swiping works in both directions. With 3 views,
			// Integer.MAX_VALUE/2 is 1073741823, which leaves remainder 0, so the pager opens at
			// 1073741823. With 4 views the remainder is 3, so it opens at 1073741820.
			recommendPager.setCurrentItem(Integer.MAX_VALUE/2 - Integer.MAX_VALUE/2%recommendViews.size());

			// The listener reads indicatorView on each page change, so it relies on the recommend
			// holder having found one.
			recommendPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrollStateChanged(int state) {
						}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageSelected(int position) {
							// Maps the endless page number back to a view index; with 3 views,
							// page 1073741824 gives indicator position 1.
							position%=recommendViews.size();
							indicatorView.setItemPosition(position);
						}
					});
		}
	}

	/**
	 * A Handler built with no Looper argument binds to the thread that constructs this adapter.
	 * Each message from the scroll thread moves the pager forward one page, and the endless page
	 * count means it never has to wrap.
	 */
	private Handler autoScrollHandler = new Handler(){
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			recommendPager.setCurrentItem(recommendPager.getCurrentItem()+1);
		}
	};
	/**
	 * Dispatches on the type the holder was created with rather than on the section, so the fields
	 * used here are the ones ThemeViewHolder filled in for that type.
	 */
	public void bindViewByType(final ThemeViewHolder holder, int section,int sectionPos,int position) {
		switch (holder.viewType) {
			case TYPE_THEME_ITEM: {
				final GroupThemeItem group = groups.get(section);
				final ArrayList<CustomThemeItem> items = group.getItems();
				// A section with no items still reports one cell from getItemCountInSection, and
				// that cell is hidden here before any lookup into items.
				if (items.size() == 0) {
					holder.itemView.setVisibility(View.GONE);
				} else {
					holder.itemView.setVisibility(View.VISIBLE);
					// Every second theme-card bind tags its view "THEME"; the other binds leave
					// whatever tag the view already had.
					themeCounter++;
					if(themeCounter%2==0){
						holder.itemView.setTag("THEME");
					}

					bindThemeCard(holder, sectionPos, items);
				}
				break;
			}case TYPE_AD_TOP: {
			loadAdType0(holder);
			break;
		}case TYPE_AD_2: {
			loadAdType2(holder);
			break;
		}case TYPE_AD_3: {
			loadAdType3(holder);
			break;
		}case TYPE_AD_4: {
			loadAdType4(holder);
			break;
		}case TYPE_AD_5: {
			loadAdType5(holder);
			break;
		}case TYPE_AD_6: {
			loadAdType6(holder);
			break;
		}case TYPE_AD_7: {
			loadAdType7(holder);
			break;
		}case TYPE_AD_8: {
			loadAdType8(holder);
			break;
		}case TYPE_AD_9: {
			loadAdType9(holder);
			break;
		}case TYPE_AD_10: {
			loadAdType10(holder);
			break;
		}case TYPE_AD_11: {
			loadAdType11(holder);
			break;
		}case TYPE_AD_12: {
			loadAdType12(holder);
			break;
		}case TYPE_AD_13: {
			loadAdType13(holder);
			break;
		}case TYPE_AD_14: {
			loadAdType14(holder);
			break;
		}case TYPE_AD_15: {
			loadAdType15(holder);
			break;
		}case TYPE_AD_16: {
			loadAdType16(holder);
			break;
		}case TYPE_AD_17: {
			loadAdType17(holder);
			break;
		}case TYPE_AD_18: {
			loadAdType18(holder);
			break;
		}case TYPE_AD_19: {
			loadAdType19(holder);
			break;
		}case TYPE_AD_20: {
			loadAdType20(holder);
			break;
		}case TYPE_RECOMMEND: {
			// The recommend cell stays blank when there are no views to page through.
			if (recommendViews != null&&recommendViews.size()!=0) {
				setupRecommendPager(holder);
			}
			break;
		}
		}
	}

	/**
	 * Serves section 17. The banner is created once, with application contexts. On each bind the
	 * method empties the holder's container, detaches the banner from any earlier holder and adds
	 * it here, centered; without the detach, addView would throw, because a view can have only one
	 * parent. The listener callbacks do nothing.
	 */
	private void loadAdType9(ThemeViewHolder holder) {
		if (adSlot9Ad == null) {
			adSlot9Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_1",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot9.removeAllViews();
		if (adSlot9Ad.getParent() != null) {
			((ViewGroup) adSlot9Ad
					.getParent()).removeView(adSlot9Ad);
		}
		holder.adSlot9.addView(adSlot9Ad);
		// The cast relies on the banner having RelativeLayout params, which adding it to the
		// RelativeLayout container gives it.
		RelativeLayout.LayoutParams adSlot9AdPara = (RelativeLayout.LayoutParams) adSlot9Ad
				.getLayoutParams();
		adSlot9AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot9Ad.setLayoutParams(adSlot9AdPara);
	}
	/**
	 * Same steps as loadAdType9, for the slot serving section 19; it shares its placement string
	 * with slots 16 and 4.
	 */
	private void loadAdType10(ThemeViewHolder holder) {
		if (adSlot10Ad == null) {
			adSlot10Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_2",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot10.removeAllViews();
		if (adSlot10Ad.getParent() != null) {
			((ViewGroup) adSlot10Ad
					.getParent()).removeView(adSlot10Ad);
		}
		holder.adSlot10.addView(adSlot10Ad);
		RelativeLayout.LayoutParams adSlot10AdPara = (RelativeLayout.LayoutParams) adSlot10Ad
				.getLayoutParams();
		adSlot10AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot10Ad.setLayoutParams(adSlot10AdPara);
	}
	/**
	 * Same steps for section 21; it shares its placement string with slots 17 and 5.
	 */
	private void loadAdType11(ThemeViewHolder holder) {
		if (adSlot11Ad == null) {
			adSlot11Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_3",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot11.removeAllViews();
		if (adSlot11Ad.getParent() != null) {
			((ViewGroup) adSlot11Ad
					.getParent()).removeView(adSlot11Ad);
		}
		holder.adSlot11.addView(adSlot11Ad);
		RelativeLayout.LayoutParams adSlot11AdPara = (RelativeLayout.LayoutParams) adSlot11Ad
				.getLayoutParams();
		adSlot11AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot11Ad.setLayoutParams(adSlot11AdPara);
	}
	/**
	 * Same steps for section 23; it shares its placement string with slots 18 and 6.
	 */
	private void loadAdType12(ThemeViewHolder holder) {
		if (adSlot12Ad == null) {
			adSlot12Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_4",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}

		holder.adSlot12.removeAllViews();
		if (adSlot12Ad.getParent() != null) {

			((ViewGroup) adSlot12Ad
					.getParent()).removeView(adSlot12Ad);
		}
		holder.adSlot12.addView(adSlot12Ad);
		RelativeLayout.LayoutParams adSlot12AdPara = (RelativeLayout.LayoutParams) adSlot12Ad
				.getLayoutParams();
		adSlot12AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot12Ad.setLayoutParams(adSlot12AdPara);
	}
	/**
	 * Same steps for section 25; it shares its placement string with slots 19, 7 and 0.
	 */
	private void loadAdType13(ThemeViewHolder holder) {
		if (adSlot13Ad == null) {
			adSlot13Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_5",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot13.removeAllViews();
		if (adSlot13Ad.getParent() != null) {

			((ViewGroup) adSlot13Ad
					.getParent()).removeView(adSlot13Ad);
		}
		holder.adSlot13.addView(adSlot13Ad);
		RelativeLayout.LayoutParams adSlot13AdPara = (RelativeLayout.LayoutParams) adSlot13Ad
				.getLayoutParams();
		adSlot13AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot13Ad.setLayoutParams(adSlot13AdPara);
	}
	/**
	 * Same steps for section 31; it shares its placement string with slots 10 and 4.
	 */
	private void loadAdType16(ThemeViewHolder holder) {
		if (adSlot16Ad == null) {
			adSlot16Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_2",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot16.removeAllViews();
		if (adSlot16Ad.getParent() != null) {
			((ViewGroup) adSlot16Ad
					.getParent()).removeView(adSlot16Ad);
		}
		holder.adSlot16.addView(adSlot16Ad);
		RelativeLayout.LayoutParams adSlot16AdPara = (RelativeLayout.LayoutParams) adSlot16Ad
				.getLayoutParams();
		adSlot16AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot16Ad.setLayoutParams(adSlot16AdPara);
	}
	/**
	 * Same steps for section 29; it shares its placement string with slots 9 and 3.
	 */
	private void loadAdType15(ThemeViewHolder holder) {
		if (adSlot15Ad == null) {
			adSlot15Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_1",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}

		holder.adSlot15.removeAllViews();
		if (adSlot15Ad.getParent() != null) {
			((ViewGroup) adSlot15Ad
					.getParent()).removeView(adSlot15Ad);
		}
		holder.adSlot15.addView(adSlot15Ad);
		RelativeLayout.LayoutParams adSlot15AdPara = (RelativeLayout.LayoutParams) adSlot15Ad
				.getLayoutParams();
		adSlot15AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot15Ad.setLayoutParams(adSlot15AdPara);
	}
	/**
	 * Same steps for section 33; it shares its placement string with slots 11 and 5.
	 */
	private void loadAdType17(ThemeViewHolder holder) {
		if (adSlot17Ad == null) {
			adSlot17Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_3",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot17.removeAllViews();
		if (adSlot17Ad.getParent() != null) {
			((ViewGroup) adSlot17Ad
					.getParent()).removeView(adSlot17Ad);
		}
		holder.adSlot17.addView(adSlot17Ad);
		RelativeLayout.LayoutParams adSlot17AdPara = (RelativeLayout.LayoutParams) adSlot17Ad
				.getLayoutParams();
		adSlot17AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot17Ad.setLayoutParams(adSlot17AdPara);
	}
	/**
	 * Same steps for section 35; it shares its placement string with slots 12 and 6.
	 */
	private void loadAdType18(ThemeViewHolder holder) {
		if (adSlot18Ad == null) {
			adSlot18Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_4",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot18.removeAllViews();
		if (adSlot18Ad.getParent() != null) {

			((ViewGroup) adSlot18Ad
					.getParent()).removeView(adSlot18Ad);
		}
		holder.adSlot18.addView(adSlot18Ad);
		RelativeLayout.LayoutParams adSlot18AdPara = (RelativeLayout.LayoutParams) adSlot18Ad
				.getLayoutParams();
		adSlot18AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot18Ad.setLayoutParams(adSlot18AdPara);
	}
	/**
	 * Same steps for section 37; it shares its placement string with slots 13, 7 and 0.
	 */
	private void loadAdType19(ThemeViewHolder holder) {
		if (adSlot19Ad == null) {
			adSlot19Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_5",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot19.removeAllViews();
		if (adSlot19Ad.getParent() != null) {

			((ViewGroup) adSlot19Ad
					.getParent()).removeView(adSlot19Ad);
		}
		holder.adSlot19.addView(adSlot19Ad);
		RelativeLayout.LayoutParams adSlot19AdPara = (RelativeLayout.LayoutParams) adSlot19Ad
				.getLayoutParams();
		adSlot19AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot19Ad.setLayoutParams(adSlot19AdPara);
	}
	/**
	 * Same steps for section 39, the last ad section; it shares its placement string with slots
	 * 14, 8 and 2.
	 */
	private void loadAdType20(ThemeViewHolder holder) {
		if (adSlot20Ad == null) {
			adSlot20Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_6",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot20.removeAllViews();
		if (adSlot20Ad.getParent() != null) {
			((ViewGroup) adSlot20Ad
					.getParent()).removeView(adSlot20Ad);
		}
		holder.adSlot20.addView(adSlot20Ad);
		RelativeLayout.LayoutParams adSlot20AdPara = (RelativeLayout.LayoutParams) adSlot20Ad
				.getLayoutParams();
		adSlot20AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot20Ad.setLayoutParams(adSlot20AdPara);
	}
	/**
	 * Same steps for section 27; it shares its placement string with slots 20, 8 and 2.
	 */
	private void loadAdType14(ThemeViewHolder holder) {
		if (adSlot14Ad == null) {
			adSlot14Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_6",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot14.removeAllViews();
		if (adSlot14Ad.getParent() != null) {
			((ViewGroup) adSlot14Ad
					.getParent()).removeView(adSlot14Ad);
		}
		holder.adSlot14.addView(adSlot14Ad);
		RelativeLayout.LayoutParams adSlot14AdPara = (RelativeLayout.LayoutParams) adSlot14Ad
				.getLayoutParams();
		adSlot14AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot14Ad.setLayoutParams(adSlot14AdPara);
	}
	/**
	 * Same steps for section 15; it shares its placement string with slots 20, 14 and 2.
	 */
	private void loadAdType8(ThemeViewHolder holder) {
		if (adSlot8Ad == null) {
			adSlot8Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_6",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot8.removeAllViews();
		if (adSlot8Ad.getParent() != null) {
			((ViewGroup) adSlot8Ad
					.getParent()).removeView(adSlot8Ad);
		}
		holder.adSlot8.addView(adSlot8Ad);
		RelativeLayout.LayoutParams adSlot8AdPara = (RelativeLayout.LayoutParams) adSlot8Ad
				.getLayoutParams();
		adSlot8AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot8Ad.setLayoutParams(adSlot8AdPara);
	}
	/**
	 * Same steps for section 13; it shares its placement string with slots 13, 19 and 0.
	 */
	private void loadAdType7(ThemeViewHolder holder) {
		if (adSlot7Ad == null) {
			adSlot7Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_5",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot7.removeAllViews();
		if (adSlot7Ad.getParent() != null) {

			((ViewGroup) adSlot7Ad
					.getParent()).removeView(adSlot7Ad);
		}
		holder.adSlot7.addView(adSlot7Ad);
		RelativeLayout.LayoutParams adSlot7AdPara = (RelativeLayout.LayoutParams) adSlot7Ad
				.getLayoutParams();
		adSlot7AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot7Ad.setLayoutParams(adSlot7AdPara);
	}

	/**
	 * Same steps for section 3, which uses TYPE_AD_TOP; it shares its placement string with slots
	 * 13, 19 and 7.
	 */
	private void loadAdType0(ThemeViewHolder holder) {
		if (adSlot0Ad == null) {
			adSlot0Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_5",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot0.removeAllViews();
		if (adSlot0Ad.getParent() != null) {
			((ViewGroup) adSlot0Ad
					.getParent()).removeView(adSlot0Ad);
		}
		holder.adSlot0.addView(adSlot0Ad);
		RelativeLayout.LayoutParams adSlot0AdPara = (RelativeLayout.LayoutParams) adSlot0Ad
				.getLayoutParams();
		adSlot0AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot0Ad.setLayoutParams(adSlot0AdPara);
	}

	/**
	 * Unlike the other slot loaders this one is public, so callers outside the adapter can bind
	 * slot 3, which serves section 5. The holder must have been created as TYPE_AD_3, or adSlot3
	 * is null.
	 */
	public void loadAdType3(ThemeViewHolder holder) {
		if (adSlot3Ad == null) {
			adSlot3Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_1",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}

		holder.adSlot3.removeAllViews();
		if (adSlot3Ad.getParent() != null) {

			((ViewGroup) adSlot3Ad
					.getParent()).removeView(adSlot3Ad);
		}
		holder.adSlot3.addView(adSlot3Ad);
		RelativeLayout.LayoutParams adSlot3AdPara = (RelativeLayout.LayoutParams) adSlot3Ad
				.getLayoutParams();
		adSlot3AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot3Ad.setLayoutParams(adSlot3AdPara);
	}

	/**
	 * Same steps for section 1, the first ad section; it shares its placement string with slots
	 * 20, 14 and 8.
	 */
	private void loadAdType2(ThemeViewHolder holder) {
		if (adSlot2Ad == null) {
			adSlot2Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_6",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}

		holder.adSlot2.removeAllViews();
		if (adSlot2Ad.getParent() != null) {

			((ViewGroup) adSlot2Ad
					.getParent()).removeView(adSlot2Ad);
		}
		holder.adSlot2.addView(adSlot2Ad);
		RelativeLayout.LayoutParams adSlot2AdPara = (RelativeLayout.LayoutParams) adSlot2Ad
				.getLayoutParams();
		adSlot2AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot2Ad.setLayoutParams(adSlot2AdPara);
	}
	/**
	 * Same steps for section 11; it shares its placement string with slots 12 and 18.
	 */
	private void loadAdType6(ThemeViewHolder holder) {
		if (adSlot6Ad == null) {
			adSlot6Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_4",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot6.removeAllViews();

		if (adSlot6Ad.getParent() != null) {

			((ViewGroup) adSlot6Ad
					.getParent()).removeView(adSlot6Ad);
		}
		holder.adSlot6.addView(adSlot6Ad);
		RelativeLayout.LayoutParams adSlot6AdPara = (RelativeLayout.LayoutParams) adSlot6Ad
				.getLayoutParams();
		adSlot6AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot6Ad.setLayoutParams(adSlot6AdPara);
	}
	/**
	 * Same steps for section 9; it shares its placement string with slots 11 and 17.
	 */
	private void loadAdType5(ThemeViewHolder holder) {
		if (adSlot5Ad == null) {
			adSlot5Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_3",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot5.removeAllViews();
		if (adSlot5Ad.getParent() != null) {
			((ViewGroup) adSlot5Ad
					.getParent()).removeView(adSlot5Ad);
		}
		holder.adSlot5.addView(adSlot5Ad);
		RelativeLayout.LayoutParams adSlot5AdPara = (RelativeLayout.LayoutParams) adSlot5Ad
				.getLayoutParams();
		adSlot5AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot5Ad.setLayoutParams(adSlot5AdPara);
	}
	/**
	 * Same steps for section 7; it shares its placement string with slots 10 and 16.
	 */
	private void loadAdType4(ThemeViewHolder holder) {
		if (adSlot4Ad == null) {
			adSlot4Ad = new AdBannerView(context
					.getApplicationContext(),
					new BaseContainerView(
							context
									.getApplicationContext()),
					"YOUR_PLACEMENT_ID_2",
					new AdListener() {

						@Override
						public void onAdLoaded(
								AdEvent event) {
						}

						@Override
						public void onAdError(
								AdEvent event) {
						}

						@Override
						public void onAdClicked(
								AdEvent event) {
						}
					});
		}
		holder.adSlot4.removeAllViews();
		if (adSlot4Ad.getParent() != null) {
			((ViewGroup) adSlot4Ad
					.getParent()).removeView(adSlot4Ad);
		}
		holder.adSlot4.addView(adSlot4Ad);
		RelativeLayout.LayoutParams adSlot4AdPara = (RelativeLayout.LayoutParams) adSlot4Ad
				.getLayoutParams();
		adSlot4AdPara
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		adSlot4Ad.setLayoutParams(adSlot4AdPara);
	}

	/**
	 * position must be below items.size(), which bindViewByType ensures by hiding empty groups
	 * first. Badges come first, then the preview and name, and a tap on the card applies the
	 * theme.
	 */
	private void bindThemeCard(final ThemeViewHolder holder, int position, final ArrayList<CustomThemeItem> items) {
		final CustomThemeItem item = items.get(position);
		updateThemeState(holder, item);

		if (item.getPreviewUrl().startsWith("http")) {
			holder.thumbnail.setImageURI(Uri.parse(item.getPreviewUrl()));
		} else {
			int drawableId = ThemeHelper.getDrawableId(context,
					item.getPreviewUrl());
			holder.thumbnail.setImageURI(Uri.parse("res:///"
					+ drawableId));
		}

		// Falls back to the raw item name when StringResolver returns null.
		holder.titleText.setText(StringResolver.resolve(context, item.getName()) == null ? item.getName() : StringResolver.resolve(context, item.getName()));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				applyTheme(item);
			}
		});
	}

	/**
	 * Sets the two badges. Type 4 shows the ad-choice mark, the selected theme shows the in-use
	 * mark in the adBadge slot, and other non-zero types show a download mark until their package
	 * is found installed. Type 0 never gets a type badge.
	 */
	private void updateThemeState(ThemeViewHolder holder, CustomThemeItem item) {
		int type = item.getType();
		if (type == 4) {
			holder.adBadge.setVisibility(View.VISIBLE);
			holder.adBadge.setImageResource(R.drawable.foto_ad_choice);
			holder.typeBadge.setVisibility(View.GONE);
		} else {
			holder.adBadge.setVisibility(View.GONE);
			// The in-use check comes before the install check, so the selected theme never shows
			// the download mark.
			if (item.getThemeId() == selectedTheme) {
				holder.typeBadge.setVisibility(View.GONE);
				holder.adBadge.setVisibility(View.VISIBLE);
				holder.adBadge
						.setImageResource(R.drawable.res_theme_using);
			} else {
				if(type==0){
					holder.typeBadge.setVisibility(View.GONE);
				}else{
					// Looks for the prefixed package first, then the plain name. When the prefixed
					// check passes, the item's package name is rewritten with "strickers."
					// removed, so later calls, applyTheme included, see the shortened name.
					boolean isExistedThirdPartyTheme = ThemeFileChecker
							.isPrefixedInstalled(context, item.getPackageName());
					if (!isExistedThirdPartyTheme) {
						isExistedThirdPartyTheme = ThemeFileChecker
								.isInstalled(context,
										item.getPackageName());
					} else {
						item.setPackageName(item.getPackageName().replace(
								"strickers.", ""));
					}
					if (!isExistedThirdPartyTheme) {
						holder.typeBadge
								.setImageResource(R.drawable.foto_theme_item_download);
						holder.typeBadge.setVisibility(View.VISIBLE);
					} else {
						holder.typeBadge
								.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Acts on the item type: 0 switches to a built-in theme by id, 4 opens the item's URL, 3
	 * applies an installed theme package or starts its download, and 1 and 2 do nothing. Both
	 * theme switches need a network connection; without one, the tap is ignored and selectedTheme
	 * is unchanged.
	 */
	private void applyTheme(CustomThemeItem item) {
		if (item.getType() == 0) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				int lastSelectedTheme = selectedTheme;
				selectedTheme = item.getThemeId();
				// Tapping the theme already selected only refreshes the keyboard and rewrites
				// nothing.
				if(lastSelectedTheme==selectedTheme){
					KeyboardRefresher.refresh(context);
				}else {
					// Saves the new id, reloads the keyboard UI and rebinds the grid so the in-use
					// badge moves. It then empties the stored background path and the active
					// package theme, and only after that broadcasts the change and refreshes the
					// keyboard.
					ThemeIdStore.saveThemeId(""+selectedTheme, prefs);
					KeyboardUiManager.getInstance().reloadTheme();
					refresh();
					com.android.inputmethod.keyboard.f.c();
					prefs.edit().putString("diy_background_path", "").apply();
					ActiveThemeManager.getInstance().clearActiveUtil();
					context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
					KeyboardRefresher.refresh(context);
				}
			}
		} else if (item.getType() == 4) {
			ScreenUtils.trackEvent("FEATURE_OTHER_APP");
			ThemeHelper.openUrl(context, item.getUrl());
		} else if (item.getType() == 1) {

		} else if (item.getType() == 2) {

		} else if (item.getType() == 3) {
			boolean isExistedThirdPartyTheme = ThemeFileChecker.isPrefixedInstalled(context,
					item.getPackageName());
			if (isExistedThirdPartyTheme) {
				// Same prefix handling as updateThemeState: a prefixed install shortens the stored
				// package name before that name is used to get the package context.
				item.setPackageName(item.getPackageName().replace("strickers.", ""));
			} else {
				isExistedThirdPartyTheme = ThemeFileChecker.isInstalled(context,
						item.getPackageName());
			}
			// A theme package found under neither name is handed to ThemeDownloader, and nothing
			// else changes.
			if (!isExistedThirdPartyTheme) {
				ThemeDownloader.download(context, item);
			} else {
				if (NetworkUtils.isNetworkAvailable(context)) {
					int lastSelectedTheme = selectedTheme;
					selectedTheme = item.getThemeId();
					// Unlike type 0, a repeat tap skips the switch only while a package theme is
					// active; otherwise the package is loaded again.
					if(lastSelectedTheme==selectedTheme
							&&ActiveThemeManager.getInstance().getActiveUtil()!=null){
						KeyboardRefresher.refresh(context);
					}else {
						// Unlike type 0, this path saves no id through ThemeIdStore, so the new id
						// lives only in selectedTheme.
						Context packageContext = ThemeHelper
								.getPackageContext(item.getPackageName());
						// If the package context cannot be obtained, the active theme and
						// preferences are left as they are, and so is the selected theme.
						if (packageContext != null) {
							// The previous package theme is released before the new one replaces
							// it.
							if (ActiveThemeManager.getInstance().getActiveUtil() != null) {
								ActiveThemeManager.getInstance()
										.getActiveUtil().release();

							}
							prefs.edit().putString("diy_background_path", "").apply();
							ActiveThemeManager.getInstance().setActiveUtil(
									new APKRescourceUtil(packageContext));
							KeyboardUiManager.getInstance().reloadTheme();
							refresh();
							com.android.inputmethod.keyboard.f.c();
							context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
							KeyboardRefresher.refresh(context);
						} else {
							selectedTheme = lastSelectedTheme;
						}
					}
				}
			}
		}
	}

	/**
	 * Rebinds the cells, which can rerun setupRecommendPager and replace the pager adapter.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Holds the views for a single cell type and leaves the rest null, so a holder must be bound
	 * by the code for the type it was created with.
	 */
	public class ThemeViewHolder extends RecyclerView.ViewHolder {
		public int viewType;

		// Theme
		SimpleDraweeView thumbnail;
		ImageView typeBadge;
		ImageView adBadge;
		TextView titleText;

		// Ad
		RelativeLayout adSlot0;
		RelativeLayout adSlot2;
		RelativeLayout adSlot3;
		RelativeLayout adSlot4;
		RelativeLayout adSlot5;
		RelativeLayout adSlot6;
		RelativeLayout adSlot7;
		RelativeLayout adSlot8;
		RelativeLayout adSlot9;
		RelativeLayout adSlot10;
		RelativeLayout adSlot11;
		RelativeLayout adSlot12;
		RelativeLayout adSlot13;
		RelativeLayout adSlot14;
		RelativeLayout adSlot15;
		RelativeLayout adSlot16;
		RelativeLayout adSlot17;
		RelativeLayout adSlot18;
		RelativeLayout adSlot19;
		RelativeLayout adSlot20;

		// Recommend
		RelativeLayout recommendParent;

		// Title
		TextView moreText;

		/**
		 * For TYPE_RECOMMEND it writes the pager and indicator into the adapter's own fields, so
		 * the most recently created recommend holder is the one that setupRecommendPager and the
		 * scroll thread drive.
		 */
		public ThemeViewHolder(View itemView, int viewType) {
			super(itemView);
			this.viewType = viewType;
			if (viewType == TYPE_THEME_ITEM) {
				thumbnail = (SimpleDraweeView) itemView
						.findViewById(R.id.res_theme_center_ic);
				// If the placeholder resource fails, including on OutOfMemoryError, a plain color
				// drawable is used instead.
				try {
					thumbnail.getHierarchy()
							.setPlaceholderImage(
									R.drawable.foto_image_loading);
				} catch (Exception | OutOfMemoryError e) {
					thumbnail.getHierarchy()
							.setPlaceholderImage(
									new ColorDrawable(Color
											.parseColor("#b3767676")));
				}
				// The MATCH_PARENT width makes the card fill its column, so only the height
				// is fixed.
				LinearLayout.LayoutParams thumbnailLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, thumbHeight());
				thumbnail.setLayoutParams(thumbnailLP);
				typeBadge = (ImageView) itemView
						.findViewById(R.id.iv_foto_theme_type);

				adBadge = (ImageView) itemView
						.findViewById(R.id.iv_foto_resource_item_type_ad);
				titleText = (TextView) itemView
						.findViewById(R.id.res_theme_name);
			} else if(viewType == TYPE_TITLE){
				// Title holders fill only titleText and moreText, the two views bindGroupTitle
				// uses.
				titleText = (TextView) itemView
						.findViewById(R.id.foto_theme_selection_title);
				moreText = (TextView) itemView
						.findViewById(R.id.ll_foto_theme_selection_more);
			} else if (viewType == TYPE_RECOMMEND) {
				recommendParent = (RelativeLayout) itemView
						.findViewById(R.id.rec_parent);
				recommendPager = (ViewPager) itemView
						.findViewById(R.id.ant_theme_recommend_vp);
				indicatorView = (IndicatorView) itemView
						.findViewById(R.id.indicator_view);
			} else if (viewType == TYPE_AD_TOP) {
				// Every ad type takes the same container id from the same layout; only the field
				// that receives it differs.
				adSlot0 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_3) {
				adSlot3 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_2) {
				adSlot2 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_4) {
				adSlot4 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_5) {
				adSlot5 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_6) {
				adSlot6 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_7) {
				adSlot7 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_8) {
				adSlot8 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_9) {
				adSlot9 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_10) {
				adSlot10 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_11) {
				adSlot11 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_12) {
				adSlot12 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_13) {
				adSlot13 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_14) {
				adSlot14 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_15) {
				adSlot15 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_16) {
				adSlot16 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_17) {
				adSlot17 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_18) {
				adSlot18 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_19) {
				adSlot19 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			} else if (viewType == TYPE_AD_20) {
				adSlot20 = (RelativeLayout) itemView.findViewById(R.id.ad_container_top);
			}
		}

		/**
		 * Thumbnail height is half of the screen width less 4dp, scaled by 71.028 percent. For
		 * example, a 1080 px wide screen with 4dp as 12 px gives (1080 - 12) / 2 = 534, and 534
		 * times 0.71028 is about 379.3, truncated to 379.
		 */
		private int thumbHeight() {
			return (int) ((ScreenUtils.getScreenWidth(context)-ScreenUtils.dpToPx(context,4.0F))/2 * 71.02803738317758 / 100.0);
		}
	}

	/**
	 * Every ad type inflates the shared ad layout, while titles, theme cards and the recommend
	 * pager each get their own layout. A type outside these cases leaves itemView null.
	 */
	public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
		View itemView = null;
		switch (viewType) {
			case TYPE_AD_2:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_3:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_4:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_5:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_6:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_7:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_8:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_9:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_10:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_11:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_12:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_13:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_14:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_15:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_16:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_17:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_18:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_19:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_20:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_AD_TOP:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ad_container_top, parent, false);
				break;
			case TYPE_TITLE:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.foto_theme_selection_title, parent, false);
				break;
			case TYPE_THEME_ITEM:
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.foto_resource_list_item, parent, false);
				break;
			case TYPE_RECOMMEND: {
				itemView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.ant_theme_recommend, parent, false);
				break;
			}
		}
		// viewType is stored in the holder, and bindViewByType later switches on it.
		return new ThemeViewHolder(itemView, viewType);
	}

	/**
	 * Pages through recommendViews endlessly by reporting Integer.MAX_VALUE pages and mapping each
	 * page to a view by modulo.
	 */
	public class RecommendPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Effectively endless, so swiping never reaches an end.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 3 views, page 1073741823 maps to view 0 and the next page to view 1.
			View view = recommendViews.get(position%recommendViews.size());
			// A view can have only one parent, and with few views neighbouring pages ask for the
			// same view, so it is taken out of its old container first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			// The click listener is set again each time the view is instantiated.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = 0;
					try {
						// The page view's tag carries the theme id. A null tag makes the tap do
						// nothing; a tag that is not an Integer makes the cast throw, which is
						// caught and leaves id at 0.
						Object objId = v.getTag();
						if (objId == null) {
							return;
						}
						id = (int) objId;
					} catch (Exception exception) {

					}
					// Only ids up to 20000 are applied, and only with a network connection, so a
					// tag of 7 switches themes while 20001 is ignored. The switch then repeats the
					// type 0 steps of applyTheme.
					if (id <= 20000 && NetworkUtils.isNetworkAvailable(context)) {
						int lastSelectedTheme = selectedTheme;
						selectedTheme = id;
						// Tapping the page for the theme already selected only refreshes the
						// keyboard.
						if(lastSelectedTheme==selectedTheme){
							KeyboardRefresher.refresh(context);
						}else {
						ThemeIdStore.saveThemeId(""+selectedTheme, prefs);
						KeyboardUiManager.getInstance().reloadTheme();
						refresh();
						com.android.inputmethod.keyboard.f.c();
						prefs.edit().putString("diy_background_path", "").apply();
						ActiveThemeManager.getInstance().clearActiveUtil();
						context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
						KeyboardRefresher.refresh(context);}
					}
				}
			});

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned for this position. With fewer than
			// three views the pages kept beside the current one share that view, so it stays;
			// instantiateItem moves it to its next page.
			if (recommendViews.size() > 2) {
				container.removeView((View) object);
			}
		}

	}

}
