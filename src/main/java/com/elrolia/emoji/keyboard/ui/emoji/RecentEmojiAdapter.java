/*
 * Recycler adapter over a snapshot of the shared face store's list, showing each kaomoji as text
 * in the colour passed in. A tap only hands the text to the listener and does not record it. The
 * rows therefore change only when refresh() is called.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;

import java.util.List;

/**
 * The face panel's recent page: the kaomoji of RecentEmojiStore, newest first. A tap sends the
 * kaomoji to the listener.
 */
public class RecentEmojiAdapter extends RecyclerView.Adapter<RecentEmojiAdapter.FaceViewHolder> {

    private final Context context;
    private final FaceEmojiView.FaceEmojiListener listener;
    private final int textColor;
    /**
     * Replaced, not mutated, by refresh(); getRecents returns a fresh list each time.
     */
    private List<String> faces;

    public RecentEmojiAdapter(boolean isGif, Context context, FaceEmojiView.FaceEmojiListener listener, int textColor) {
        this.context = context;
        this.listener = listener;
        this.textColor = textColor;
        faces = RecentEmojiStore.getInstance().getRecents();
    }

    /** Reloads the recent list. */
    public void refresh() {
        faces = RecentEmojiStore.getInstance().getRecents();
        notifyDataSetChanged();
    }

    @Override
    public FaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated with no parent, so its root's XML layout parameters are dropped and
        // the RecyclerView supplies default ones.
        return new FaceViewHolder(View.inflate(context, R.layout.foto_emoji_cell_textview, null));
    }

    @Override
    public void onBindViewHolder(FaceViewHolder holder, int position) {
        final String face = faces.get(position);
        holder.textView.setText(face);
        // The colour is set on every bind because a recycled holder may have shown any row before.
        holder.textView.setTextColor(textColor);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiSelected(face);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return faces.size();
    }

    static class FaceViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        FaceViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.emoji_textview);
        }
    }
}
