/*
 * Adapter for a recycler list that mirrors EmojiManager's recent emoji codes, each row decoding
 * its hex code to a character. A tap forwards the code to the listener, then moves it to the front
 * of the recent list and reloads. The list is a snapshot taken at construction and on each
 * onChanged(), so it goes stale until that call.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;

import java.util.List;

/**
 * The emoji panel's recent page: the codes of EmojiManager's recent list, newest first, each shown
 * as its character. The other pages call onChanged() after an emoji was typed; a tap here sends
 * the code to the listener and records it the same way.
 */
public class EmojiActionListener extends RecyclerView.Adapter<EmojiActionListener.RecentViewHolder> {

    private final Context context;
    private final AdEmojiView.EmojiEventListener listener;
    /**
     * Replaced, not mutated, on reload; getRecents builds a new list on every read, so this is
     * never null.
     */
    private List<String> codes;

    public EmojiActionListener(boolean isGif, Context context, AdEmojiView.EmojiEventListener listener, String[] emojiCodes) {
        this.context = context;
        this.listener = listener;
        codes = EmojiManager.getInstance().getRecentEmojis();
    }

    /** Reloads the recent list. */
    public void onChanged() {
        codes = EmojiManager.getInstance().getRecentEmojis();
        notifyDataSetChanged();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentViewHolder(LayoutInflater.from(context).inflate(R.layout.foto_emoji_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        final String code = codes.get(position);
        // Codes are hex code points without a prefix: "1F600" decodes to 0x1F600, and toChars
        // gives its surrogate pair. A code that isn't valid hex throws NumberFormatException here.
        holder.textView.setText(String.valueOf(Character.toChars(Integer.decode("0x" + code))));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiSelected(code);
                    // recordUse returns false when the code is already first, so tapping the
                    // newest emoji again skips the reload.
                    if (EmojiManager.getInstance().recordUse(code)) {
                        onChanged();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return codes.size();
    }

    static class RecentViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        RecentViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.imageView);
            // The cell's other view is hidden so that only the text shows.
            view.findViewById(R.id.sdv).setVisibility(View.GONE);
        }
    }
}
