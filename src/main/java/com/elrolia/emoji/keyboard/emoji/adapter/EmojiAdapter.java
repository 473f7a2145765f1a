/*
 * Binds the emoji style list into grid cells. Position 0 is always drawn as the system default
 * entry and later positions as style items. Each bind reads EmojiManager's selection to decide
 * which cell shows the check mark. A click does nothing without network; otherwise it hides the
 * keyboard, changes the selection in EmojiManager, refreshes KeyboardUiManager, rebinds every cell
 * through notifyDataSetChanged so the check moves, and opens the preview. Every position reports
 * the same view type, so each holder comes from emoji_item.
 */
package com.elrolia.emoji.keyboard.emoji.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.keyboard.f;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.MainShowActivity;
import com.elrolia.emoji.keyboard.emoji.EmojiFragment;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.ui.emoji.EmojiItem;
import com.elrolia.emoji.keyboard.ui.emoji.EmojiManager;
import com.elrolia.emoji.keyboard.utils.NetworkUtils;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;
import com.elrolia.emoji.keyboard.utils.ThemeFileChecker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class EmojiAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<EmojiItem> emojis;
    private MainShowActivity activity;

    private final int emptyItemType = -1;
    private final int emojiItemType = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns EmojiHolder.
        bindEmojiItem((EmojiHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public EmojiAdapter(Context context, ArrayList<EmojiItem> emojiItems, MainShowActivity activity) {
        this.context = context;
        this.emojis = emojiItems;
        this.activity = activity;
    }

    /**
     * Child views are looked up only for emojiItemType; for any other type every view field stays
     * null.
     */
    public class EmojiHolder extends RecyclerView.ViewHolder {
        int viewType;
        View container;
        SimpleDraweeView previewView;
        ImageView apkFlagView;
        TextView nameView;
        ImageView selectedView;

        public EmojiHolder(View view, int viewType) {
            super(view);
            this.container = view;
            this.viewType = viewType;

            if (viewType == emojiItemType) {
                previewView = (SimpleDraweeView) this.container.findViewById(R.id.sdv_emoji_preview);
                // The preview fills the column width, and its height comes from previewHeight so
                // every cell has the same proportions.
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, previewHeight());
                previewView.setLayoutParams(imageLayoutParams);
                apkFlagView = (ImageView) this.container.findViewById(R.id.iv_emoji_apk_flag);
                nameView = (TextView) this.container.findViewById(R.id.tv_emoji_name);
                selectedView = (ImageView) this.container.findViewById(R.id.iv_selected);
            }
        }

        /**
         * Example: with a 1080 px screen and 44 dp converting to 132 px, (1080 - 132) / 2 = 474,
         * and 474 * 71.028... / 100 is about 336.7, truncated to 336 px. The result depends on
         * EmojiFragment.itemWidthPercent having been set.
         */
        private int previewHeight() {
            return (int) (((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 44)) / 2)
                    * EmojiFragment.itemWidthPercent / 100);
        }
    }


    /**
     * Only emojiItemType inflates a layout. Since getItemViewType always returns that type, layout
     * is non-null when RecyclerView calls this.
     */
    public EmojiHolder createHolder(ViewGroup parent, int viewType) {
        View layout = null;
        switch (viewType) {
            case emojiItemType:
                layout = LayoutInflater.from(context).inflate(R.layout.emoji_item, parent, false);
                break;
        }
        return new EmojiHolder(layout,viewType);
    }

    @Override

    public int getItemViewType(int position) {
        return emojiItemType;
    }
    public void bindEmojiItem(EmojiHolder holder, int position) {
        // A null selection means no style is chosen.
        final EmojiItem selected = EmojiManager.getInstance().getSelectedEmoji();

        // Position 0 uses the first list entry only for its icon. Its label comes from a string
        // resource, and clicking it calls setDefault rather than setSelected.
        if (position == 0) {
            bindDefaultItem(holder, emojis.get(0));
        } else {
            // Visibility is set on every bind because holders are recycled between positions.
            holder.container.setVisibility(View.VISIBLE);
            if (emojis != null) {
                final EmojiItem emojiItem = emojis.get(position);
                Uri uri = Uri.parse("res:///" + ThemeHelper.getDrawableId(context, emojiItem.getIconName()));

                holder.previewView.setImageURI(uri);
                holder.nameView.setText(emojiItem.getName());

                // Type 1 items show no badge. For other items the badge switches between the
                // installed and download images, based on whether ThemeFileChecker finds their
                // package installed.
                if (emojiItem.getType() == 1) {
                    holder.apkFlagView.setVisibility(View.INVISIBLE);
                } else {
                    boolean installed = ThemeFileChecker.isInstalled(context, emojiItem.getPackageName());
                    holder.apkFlagView.setVisibility(View.VISIBLE);
                    if (installed) {
                        holder.apkFlagView.setImageResource(R.drawable.foto_theme_item_current);
                    } else {
                        holder.apkFlagView.setImageResource(R.drawable.foto_theme_item_download);
                    }
                }

                // Items are matched by id, so a selected item that is a different object with the
                // same id still gets the check.
                if (selected != null && selected.getId() == emojiItem.getId()) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedView.setVisibility(View.INVISIBLE);
                }

                // The order matters: the selection is changed before notifyDataSetChanged, so the
                // rebind reads the new selection and the check moves to this cell. openPreview
                // runs last.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NetworkUtils.isNetworkAvailable(context)){
                            activity.hideKeyboard();
                            EmojiManager.getInstance().setSelected(emojiItem);
                            KeyboardUiManager.getInstance().update();
                            f.c();
                            notifyDataSetChanged();
                            activity.openPreview(100,0);
                        }
                    }
                });
            }
        }

    }
    /**
     * When the first list entry is null, nothing in the holder is changed.
     */
    private void bindDefaultItem(EmojiHolder holder, EmojiItem originalEmoji) {
        if (originalEmoji != null) {
            holder.container.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse("res:///" + ThemeHelper.getDrawableId(context, originalEmoji.getIconName()));
            holder.previewView.setImageURI(uri);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetworkUtils.isNetworkAvailable(context)){
                        activity.hideKeyboard();
                        EmojiManager.getInstance().setDefault();
                        KeyboardUiManager.getInstance().update();
                        f.c();
                        notifyDataSetChanged();
                        activity.openPreview(100,0);
                    }

                }
            });

            // The default row is checked while no style is chosen.
            if (EmojiManager.getInstance().getSelectedEmoji() == null) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.INVISIBLE);
            }

            // The default entry never shows a package badge.
            holder.apkFlagView.setVisibility(View.INVISIBLE);
            holder.nameView.setText(R.string.settings_system_default);
        }
    }


    @Override
    public int getItemCount() {
        // The count includes position 0, which doubles as the default entry. With 5 items,
        // position 0 shows the default and positions 1 to 4 show styles. emojis must be non-null
        // here.
        return emojis.size();
    }
}
