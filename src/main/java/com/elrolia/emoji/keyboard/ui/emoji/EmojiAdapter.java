/*
 * Shows a grid of emoji built from an array of hex code-point strings, one cell per string. Each
 * cell shows the emoji's PNG from the selected asset pack when that pack has an image for it, and
 * otherwise shows the Unicode character as text. A tap passes the code saved in the cell's tag to
 * the click listener and records the use in the shared EmojiManager; the action listener is told
 * only when recordUse returns true. Only view type 0 is produced, and the two RecyclerView
 * callbacks hand straight off to createEmojiHolder and bindEmojiHolder.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ImeApplication;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {

    /**
     * Hex code points without a "0x" prefix, such as "1F600"; the array length is the item count,
     * and each entry also forms part of a pack's asset file name.
     */
    private String[] codes;
    private AdEmojiView.EmojiEventListener clickListener;
    /**
     * Shared singleton that supplies the selected pack index and records which emoji were used.
     */
    private final EmojiManager store;
    private Context context;

    private EmojiActionListener actionListener;

    /**
     * The child views are looked up only for view type 0; for any other type, rootView, textView
     * and imageView stay null.
     */
    static class EmojiViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView textView;
        public int viewType = 0;
        public SimpleDraweeView imageView;

        public EmojiViewHolder(View v, int vType) {
            super(v);
            viewType = vType;
            if (viewType == 0) {
                rootView = v;
                textView = (TextView) v.findViewById(R.id.imageView);
                imageView = (SimpleDraweeView) v.findViewById(R.id.sdv);
            }
        }
    }


    public EmojiAdapter(String[] emojiCodes, boolean hasCategoryHeaders, Context context,
                        final AdEmojiView.EmojiEventListener clickListener, EmojiActionListener actionListener) {
        codes = emojiCodes;
        this.context = context;
        this.clickListener = clickListener;
        store = EmojiManager.getInstance();
        this.actionListener = actionListener;
    }

    /**
     * Only type 0 inflates a cell. Because getItemViewType always returns 0, the default branch is
     * never reached through the adapter.
     */
    public EmojiViewHolder createEmojiHolder(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(context)
                        .inflate(R.layout.foto_emoji_cell, parent, false);
                break;
            default:
                break;
        }
        return new EmojiViewHolder(v, viewType);
    }

    public void bindEmojiHolder(EmojiViewHolder vh, int position) {
        if (vh.viewType == 0) {
            // Decoding with a "0x" prefix reads the code as hex. For example, "1F600" becomes
            // 128512, and Character.toChars turns a value above 0xFFFF into a surrogate pair of
            // two chars. Codes up to 0xFFFF give one char.
            String unicodeEmoji = String.valueOf(Character.toChars(Integer.decode("0x" + codes[position])));
            int packIndex = store.getSettings().getPackIndex();
            // A pack index of 0 means text-only. An index from 1 to the number of pack names
            // selects EMOJI_PACK_NAMES[index - 1], so index 2 picks the second name. A larger
            // index falls back to text.
            if (packIndex != 0 && packIndex <= AdEmojiView.EMOJI_PACK_NAMES.length) {
                String packName = AdEmojiView.EMOJI_PACK_NAMES[packIndex - 1];
                // For pack name P and code "1F600", this builds "emojis/P/e_faces_1F600.png"
                // inside the app's assets.
                String fileName = "emojis" + "/" + packName + "/e_faces_" + codes[position] + ".png";
                AssetManager assetManager = ImeApplication.getInstance().getAssets();
                try {
                    // Opening the asset only checks that the pack has an image for this emoji
                    assetManager.open(fileName).close();
                    vh.textView.setVisibility(View.GONE);
                    vh.imageView.setVisibility(View.VISIBLE);
                    // Fresco's "asset:/" scheme loads the same file path from the app's assets.
                    Uri uri = Uri.parse("asset:/" + fileName);
                    vh.imageView.setImageURI(uri);
                } catch (IOException ex) {
                    vh.textView.setVisibility(View.VISIBLE);
                    vh.textView.setText(unicodeEmoji);
                    vh.imageView.setVisibility(View.GONE);
                }
            } else {
                vh.textView.setVisibility(View.VISIBLE);
                vh.textView.setText(unicodeEmoji);
                vh.imageView.setVisibility(View.GONE);
            }

            // The code is stored on the view itself, so each time a recycled holder is bound it
            // gets the current code, and the listener reads that code back when the cell is
            // tapped.
            vh.rootView.setTag(codes[position]);
            vh.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (clickListener != null) {
                            String emojiCode = (String) view.getTag();
                            if (!ScreenUtils.isEmpty(emojiCode)) {
                                clickListener.onEmojiSelected(emojiCode);
                                // The action listener is called only when recordUse reports a
                                // change.
                                if (store.recordUse(emojiCode)) {
                                    actionListener.onChanged();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            if (vh.viewType == 1) {

            }
        }
    }

    @Override
    public EmojiAdapter.EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmojiHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder vh, int position) {
        bindEmojiHolder(vh, position);
    }


    @Override
    public int getItemViewType(int position) {
        // Every position uses view type 0, the emoji cell.
        return 0;
    }

    @Override
    public int getItemCount() {
        return codes.length;
    }

}
