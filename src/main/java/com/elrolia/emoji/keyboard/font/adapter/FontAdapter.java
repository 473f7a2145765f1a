/*
 * Adapts the font list to FontAdapterBase's sectioned model. A non-null list becomes one section
 * holding every font, and that section's header is not shown. Font cells show the name, three
 * samples in the font's typeface, and a check on the selected font. A click does nothing without
 * network; otherwise it clears every font's flag, sets it on the clicked font, saves the font's id
 * through RatePrefs, broadcasts a theme-update intent, and refreshes the keyboard UI. Footer
 * holders are collapsed to zero size, and header binding does nothing.
 */
package com.elrolia.emoji.keyboard.font.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.keyboard.f;
import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.font.base.FontAdapterBase;
import com.elrolia.emoji.keyboard.font.repository.FontItem;
import com.elrolia.emoji.keyboard.ui.KeyboardUiManager;
import com.elrolia.emoji.keyboard.utils.KeyboardUpdateUtils;
import com.elrolia.emoji.keyboard.utils.NetworkUtils;
import com.elrolia.emoji.keyboard.utils.RatePrefs;

import java.util.ArrayList;

public class FontAdapter extends FontAdapterBase{
        private Context context;
        private ArrayList<FontItem> fonts=new ArrayList<>();
        private SharedPreferences preferences;
        /**
         * createHolder inflates a layout only for these two codes, and FontHolder looks up views
         * only for them.
         */
        private final int fontItemType     = -1;
        private final int titleType        = -2;

       public FontAdapter(Context context,ArrayList<FontItem> fonts) {
           this.context=context;
           this.fonts=fonts;
           preferences = context.getSharedPreferences("com.elrolia.emoji.keyboard.pref",
                   Context.MODE_PRIVATE);
       }

        @Override
        public int getSectionCount() {
            // A null list gives zero sections and zero items, so nothing is shown.
            return fonts != null ? 1 : 0;
        }

        @Override
        public int getItemCountForSection(int section) {
            return fonts != null ? fonts.size() : 0;
        }

        @Override
        public boolean isSectionHeaderVisible(int section) {
            return false;
        }

        /**
         * Which fields are set depends on viewType. For titleType only fontNameView is set, and it
         * points to the title's text view.
         */
        public class FontHolder extends RecyclerView.ViewHolder {
            public int viewType;

            public TextView fontNameView;
            public TextView fontFirstView;
            public TextView fontSecondView;
            public TextView fontThirdView;
            public ImageView selectedView;

            public FontHolder(View view, int viewType) {
                super(view);
                this.viewType = viewType;

                if (this.viewType == fontItemType) {
                    fontNameView = (TextView) itemView.findViewById(R.id.font_name);
                    fontFirstView = (TextView) itemView.findViewById(R.id.font_show_font_first);
                    fontSecondView = (TextView) itemView.findViewById(R.id.font_show_font_second);
                    fontThirdView = (TextView) itemView.findViewById(R.id.font_show_font_third);
                    selectedView = (ImageView) itemView.findViewById(R.id.font_selected);
                }else if(this.viewType==titleType){
                    fontNameView = (TextView) itemView.findViewById(R.id.foto_theme_selection_title);
                }
            }
        }

        @Override
        public int getSectionItemType(int section, int position, int state) {
            return super.getSectionItemType(section, position, state);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Besides GONE, the row gets a 0 x 0 size so it takes no room in the grid; section is not
         * used.
         */
        public void hideItem(FontHolder holder, int section) {
            RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.
                    MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width  = 0;
            holder.itemView.setLayoutParams(param);
        }

        /**
         * Left empty, so header holders keep their inflated content.
         */
        public void bindBlankItem(FontAdapter.FontHolder holder, int section) {
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {
            // The cast assumes FontHolder, which is the only holder class createHolder produces.
            bindBlankItem((FontHolder) holder, sectionIndex);
        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int sectionIndex) {
            hideItem((FontHolder) holder, sectionIndex);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
                                         int sectionIndex, int itemIndex, int state) {
            bindPositionItem((FontHolder) holder, sectionIndex, itemIndex, state);
        }


        public void bindPositionItem(FontHolder holder, int section, int position, int state ) {
            // Title holders get no data bound.
            switch (holder.viewType) {
                case titleType:
                    break;
                case fontItemType:
                        bindFontItem(holder, position, fonts);
                    break;
            }
        }


        private void bindFontItem(FontHolder holder, int position, ArrayList<FontItem> fontItemList) {
            // position is the index within the section; with a single section it is the index in
            // fonts.
            final FontItem fontItem = fontItemList.get(position);
            bindFontViews(holder, fontItem);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetworkUtils.isNetworkAvailable(context)){
                        // Every flag is cleared first, so toggleFont always turns the clicked font
                        // on, even if it was already selected.
                        for(FontItem font: fontItemList) {
                                font.setSelected(false);
                        }
                        toggleFont(fontItem);
                    }
                }
            });
        }

        private void bindFontViews(FontHolder holder, FontItem font) {
            holder.fontNameView.setText(font.getName());

            // All three sample views get the same typeface; their text comes from the layout.
            Typeface typeface = font.getTypeface();
            holder.fontFirstView.setTypeface(typeface);
            holder.fontSecondView.setTypeface(typeface);
            holder.fontThirdView.setTypeface(typeface);

            if (font.isSelected()) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        }

        private void toggleFont(FontItem font) {
           font.setSelected(!font.isSelected());
           // Rebinding every cell removes the check from the previously selected font.
           notifyDataSetChanged();
            // FontSelectFragment matches this saved id on its next load to restore the check.
            RatePrefs.setSelectedFont(font.getFontId());

            if (context != null) {
                // Only the broadcast is skipped when context is null; the calls below still run.
                context.sendBroadcast(new Intent("com.elrolia.emoji.keybaord.update.theme.action"));
            }
            KeyboardUiManager.getInstance().update();
            f.c();
            KeyboardUpdateUtils.notifyFontChanged(context);
        }


        public FontHolder createHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case fontItemType:
                    // With a null root, the layout_width and layout_height set on the item's root
                    // in XML are not applied, and RecyclerView supplies default layout params when
                    // it adds the view.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_select_item, null, false);
                    break;
                case titleType:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.foto_theme_selection_title, null, false);
                    break;
            }
            // Any other viewType leaves view null, and RecyclerView.ViewHolder rejects a null
            // itemView with IllegalArgumentException.
            return new FontHolder(view, viewType);
        }

    }
