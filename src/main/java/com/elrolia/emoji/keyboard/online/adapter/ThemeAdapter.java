/*
 * Shows themes grouped under titled headers, with at most six tiles per group, on top of
 * ThemeBaseAdapter's group and child callbacks. Holders are built by view type: -2 for a header
 * with a "more" link, -1 for a theme tile. Both the tile badges and the click handling use
 * currentThemeId, which is read once from ThemeIdStore and then updated by taps. A tap on a
 * different theme saves its id, reloads keyboard state and broadcasts an update. After a 500 ms
 * delay it installs a resource util for the theme's package as the active one.
 */
package com.elrolia.emoji.keyboard.online.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.keyboard.KeyboardReloader;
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
import com.elrolia.emoji.keyboard.utils.ThemeFileChecker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeAdapter extends ThemeBaseAdapter {
    private Context context;
    private String tag = ThemeAdapter.class.getSimpleName();
    public static int typeTitle = 1;
    public static int typeItem = 3;
    private ArrayList<GroupThemeItem> groups;
    /**
     * Starts from the stored theme id. It is changed only by handleItemClick, and updateBadges
     * compares it against each tile.
     */
    private int currentThemeId;
    /**
     * Static, so preview drawables loaded from theme packages are shared by every ThemeAdapter
     * instance. They are keyed by package name, and the shown code never removes them.
     */
    private static HashMap<String, Drawable> drawableCache =new HashMap<>();
    private SharedPreferences prefs;

    /**
     * The preferences are the default shared preferences of the application context, the same
     * store that ThemeIdStore.saveThemeId writes to below.
     */
    public ThemeAdapter(Context context, ArrayList<GroupThemeItem> groups) {
        this.context = context;
        this.groups = groups;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        this.currentThemeId = ThemeIdStore.getThemeId(this.context);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPos) {
        bindGroup((ThemeHolder) holder, groupPos);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPos, int childPos, int type) {
        bindChildren((ThemeHolder) holder, groupPos, childPos, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildCount(int groupPos) {
        if (groups != null) {
            GroupThemeItem group = groups.get(groupPos);
            // A group titled with the "installed" string and holding no items reports no children
            // at all.
            if (context.getResources().getString(R.string.installed).equals(group.getTitle()) && group.getItems().size() == 0) {
                return 0;
            }
            if (group != null) {
                int count = group.getItems().size();
                // Any other empty group reports one child. bindChildren then hides that child,
                // because the item list is empty.
                if (count == 0) {
                    return 1;
                }
                // Caps each group at six tiles. For example, 9 items show 6, and bindGroup then
                // shows the "more" link.
                if (count > 6) {
                    count = 6;
                }
                return count;
            }
        }
        return 0;
    }

    @Override
    public int getChildItemViewType(int groupPos, int childPos, int viewtype) {
        // These compare the group position, not a type. The group at position 1 gets child type 0,
        // the group at position 3 gets child type 1, and all others use the base adapter's type.
        if (typeTitle == groupPos) {
            return 0;
        } else if (typeItem == groupPos) {
            return 1;
        }
        else {
            return super.getChildItemViewType(groupPos, childPos, viewtype);
        }
    }

    public void bindGroup(ThemeHolder holder, int groupPos) {
        GroupThemeItem group = groups.get(groupPos);
        String title = group.getTitle();
        ArrayList<CustomThemeItem> items = group.getItems();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // A header is shown only with a non-empty title and at least one item. It is otherwise
        // collapsed to 0x0 and hidden, so it takes no space in the list.
        if (title != null && title.length() > 0 && items.size() > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            // The title is treated as a resource key when StringResolver can resolve it. Otherwise
            // the raw title text is shown.
            holder.title.setText(StringResolver.resolve(context, title) != null ? StringResolver.resolve(context, title) : title);

            if (items != null && items.size() > 6) {
                holder.moreContainer.setVisibility(View.VISIBLE);
                holder.moreContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            else {
                holder.moreContainer.setVisibility(View.GONE);
            }

            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
        }
        else {
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }

        // This repeats the empty-group collapse even when the title check passed, so an empty
        // group never shows a header.
        if (group.getItems().size() == 0) {
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }

        holder.itemView.setLayoutParams(params);
    }

    public void bindChildren(ThemeHolder holder, int groupPos, int childPos, int type) {
        // The switch uses the type the holder was created with, not the type argument, so only -1
        // tiles are bound here.
        switch (holder.viewType) {
            case -2:
                break;
            case -1:
                ArrayList<CustomThemeItem> items = groups.get(groupPos).getItems();
                if (items.size() == 0) {
                    holder.itemView.setVisibility(View.GONE);
                }
                else {
                    holder.itemView.setVisibility(View.VISIBLE);
                    bindThemeItem(holder, childPos, items);
                }
                break;
            default:
                break;
        }
    }

    private void bindThemeItem(ThemeHolder holder, int childPos, ArrayList<CustomThemeItem> items) {
        final CustomThemeItem item = items.get(childPos);
        updateBadges(holder, item);
        if (TextUtils.isEmpty(item.getName())) {
            // Builds a name from the package after the last ".theme.", keeping "theme". For
            // example, "a.b.theme.ocean.blue" gives "theme ocean blue". Without ".theme.",
            // lastIndexOf returns -1, so the whole package name is used with its dots turned into
            // spaces.
            String themeName = item.getPackageName().substring(item.getPackageName().lastIndexOf(".theme.") + 1, item.getPackageName().length()).replace(".", " ").trim();
            Log.e(tag, "getThemeItemHolder: " + themeName);
            holder.title.setText(themeName);
        }
        else {
            holder.title.setText(item.getName());
        }


        // Unnamed items take their preview from the theme package, read on a cache miss through
        // a util of its own, so the active theme is left as it is.
        if (item.getPackageName() != null && TextUtils.isEmpty(item.getName())) {
            // A cache hit skips creating the package context and reading the drawable again on
            // every rebind.
            Drawable drawable = drawableCache.get(item.getPackageName());
            if (drawable != null) {
                holder.image.setImageDrawable(drawable);
            } else {
                Context themeContext = ThemeHelper.getPackageContext(item.getPackageName());
                Drawable d = new APKRescourceUtil(themeContext).loadDrawable("theme_preview_icon");
                holder.image.setImageDrawable(d);
                drawableCache.put(item.getPackageName(), d);
            }
        }
        else if (!TextUtils.isEmpty(item.getName()) && !TextUtils.isEmpty(item.getUrl())) {
            int id = ThemeHelper.getDrawableId(context, item.getPreviewUrl());
            holder.image.setImageURI(Uri.parse("res:///" + id));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleItemClick(item);
            }
        });
    }

    private void updateBadges(ThemeHolder holder, CustomThemeItem item) {
        int type = item.getType();
        // Type 4 tiles always show the ad-choice badge and never the using badge, even if their
        // theme id matches.
        if (type == 4) {
            holder.adIcon.setVisibility(View.VISIBLE);
            holder.adIcon.setImageResource(R.drawable.foto_ad_choice);
            holder.typeIcon.setVisibility(View.GONE);
        } else {
            holder.adIcon.setVisibility(View.GONE);

            // Only the first matching case sets the badge. The current theme wins over the type 0,
            // installed and download cases, and the download icon appears only for uninstalled,
            // non-zero types.
            if (item.getThemeId() == currentThemeId) {
                holder.typeIcon.setVisibility(View.GONE);
                holder.adIcon.setVisibility(View.VISIBLE);
                holder.adIcon.setImageResource(R.drawable.res_theme_using);
            } else if(type == 0) {
                holder.typeIcon.setVisibility(View.GONE);
            } else if (ThemeFileChecker.isInstalled(context, item.getPackageName())) {
                holder.typeIcon.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setImageResource(R.drawable.foto_theme_item_download);
                holder.typeIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Type 0 and type 3 apply a theme, type 4 only opens its URL, and any other type does nothing.
     * Without a network, nothing changes, not even currentThemeId.
     */
    private void handleItemClick(final CustomThemeItem item) {
        if (item.getType() == 0) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // currentThemeId is updated before the branch, so the "using" badge follows the
                // tapped theme even when only a refresh is done.
                int previousThemeId = currentThemeId;
                currentThemeId = item.getThemeId();
                if (previousThemeId == currentThemeId) {
                    KeyboardRefresher.refresh(context);
                } else {
                    // The order matters. The id is saved, and UI and keyboard state are reset
                    // before the active util is cleared. The saved DIY background path is emptied
                    // so it no longer overrides the chosen theme, then other components are told
                    // through the broadcast.
                    ThemeIdStore.saveThemeId("" + currentThemeId, prefs);
                    KeyboardUiManager.getInstance().reset();
                    refresh();
                    KeyboardReloader.reloadTheme();
                    prefs.edit().putString("diy_background_path", "").apply();
                    ActiveThemeManager.getInstance().clearActiveUtil();
                    context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
                    // The Handler is created on the thread handling the click, so the runnable
                    // runs there after 500 ms. It installs the new theme's resource util and
                    // refreshes the keyboard.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActiveThemeManager.getInstance().setActiveUtil(new APKRescourceUtil(ThemeHelper.getPackageContext(item.getPackageName())));
                            KeyboardRefresher.refresh(context);
                        }
                    }, 500);
                }
            }
        }
        else if (item.getType() == 4) {
            ScreenUtils.trackFeature("FEATURE_OTHER_APP");
            ThemeHelper.openUrl(context, item.getUrl());
        }
        else if (item.getType() == 3) {
            // An uninstalled type 3 theme only opens its URL, and the selection stays unchanged.
            if (ThemeFileChecker.isInstalled(context, item.getPackageName())) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Log.e(tag, "handleItemClick: " + currentThemeId);
                    int previousThemeId = currentThemeId;
                    currentThemeId = item.getThemeId();
                    // Re-tapping the current theme only refreshes when an active util already
                    // exists. If none exists, the full apply runs again to recreate it.
                    if (previousThemeId == currentThemeId && ActiveThemeManager.getInstance().getActiveUtil() != null) {
                        KeyboardRefresher.refresh(context);
                    } else {
                        ThemeIdStore.saveThemeId("" + currentThemeId, prefs);
                        KeyboardUiManager.getInstance().reset();
                        refresh();
                        KeyboardReloader.reloadTheme();
                        prefs.edit().putString("diy_background_path", "").apply();
                        ActiveThemeManager.getInstance().clearActiveUtil();
                        context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActiveThemeManager.getInstance().setActiveUtil(new APKRescourceUtil(ThemeHelper.getPackageContext(item.getPackageName())));
                                KeyboardRefresher.refresh(context);
                            }
                        }, 500);
                    }
                }
            } else {
                ThemeHelper.openUrl(context, item.getUrl());
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Inflates a title layout for -2 and a tile layout for -1. The holder keeps viewType so
     * bindChildren can pick its branch.
     */
    public ThemeHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case -2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foto_theme_selection_title, parent, false);
                break;
            case -1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foto_resource_list_item, parent, false);
                break;
            default:
                break;
        }

        return new ThemeHolder(view, viewType);
    }

    /**
     * Only the views for its own type are looked up. A -1 holder has no moreContainer, and a -2
     * holder has no image or icons.
     */
    public class ThemeHolder extends RecyclerView.ViewHolder {
        public int viewType;
        SimpleDraweeView image;
        ImageView typeIcon;
        ImageView adIcon;
        TextView title;
        LinearLayout moreContainer;

        public ThemeHolder(View itemView, int type) {
            super(itemView);
            viewType = type;
            if (viewType == -1) {
                image = (SimpleDraweeView) itemView.findViewById(R.id.res_theme_center_ic);
                try {
                    image.getHierarchy().setPlaceholderImage(R.drawable.foto_image_loading);
                } catch (Exception | OutOfMemoryError e) {
                    image.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.parseColor("#b3767676")));
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight());
                image.setLayoutParams(layoutParams);
                typeIcon = (ImageView) itemView.findViewById(R.id.iv_foto_theme_type);
                adIcon = (ImageView) itemView.findViewById(R.id.iv_foto_resource_item_type_ad);
                title = (TextView) itemView.findViewById(R.id.res_theme_name);
            } else if (viewType == -2) {
                title = (TextView) itemView.findViewById(R.id.foto_theme_selection_title);
                moreContainer = (LinearLayout) itemView.findViewById(R.id.ll_foto_theme_selection_more);
            }
        }

        // half of the screen width minus 4dp, scaled to the preview's aspect ratio
        private int imageHeight() {
            // For example, a 1080 px wide screen with a 4dp inset of 12 px gives (1080 - 12) / 2 =
            // 534, times 71.028.../100 = 379.29, truncated to 379 px.
            return (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 4.0F)) / 2 * 71.02803738317758 / 100.0);
        }
    }
}
