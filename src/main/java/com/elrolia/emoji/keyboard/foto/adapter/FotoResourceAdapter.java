/*
 * Shows the sound options of the first ResourceGroup as a grid of image tiles and applies the
 * tapped one as the keyboard sound. Binding loads each tile's image from an http URL or from a
 * named drawable resource. It marks the tile whose id equals the static
 * PreviewFragment.currentSoundId with a "using" badge. A tap writes the sound preferences, enables
 * or mutes key sounds and plays custom ones through LatinHelper. It then updates currentSoundId
 * and, where the code allows, refreshes or reloads the keyboard.
 */
package com.elrolia.emoji.keyboard.foto.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.sound.PreviewFragment;
import com.elrolia.emoji.keyboard.foto.ResourceGroup;
import com.elrolia.emoji.keyboard.foto.ThemePrefs;
import com.elrolia.emoji.keyboard.theme.ThemeHelper;
import com.elrolia.emoji.keyboard.foto.bean.ResourceItem;
import com.elrolia.emoji.keyboard.utils.KeyboardRefresher;
import com.elrolia.emoji.keyboard.utils.NetworkUtils;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;
import com.android.inputmethod.latin.LatinHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class FotoResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private PreviewFragment fragment;
    private SharedPreferences prefs;
    private ArrayList<ResourceGroup> items;
    /**
     * Caches the tile views once per inflated row, so binding only sets content and badges.
     */
    private class FotoResourceHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;
        ImageView adIcon, typeIcon;


        public FotoResourceHolder(View view) {
            super(view);

            image = (SimpleDraweeView) view.findViewById(R.id.res_theme_center_ic);
            try {
                // Loading the placeholder drawable can fail, including with OutOfMemoryError. In
                // that case a plain translucent grey ColorDrawable is used instead, so the tile
                // still has a placeholder.
                image.getHierarchy().setPlaceholderImage(R.drawable.foto_image_loading);
            } catch (Exception | OutOfMemoryError e) {
                image.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.parseColor("#b3767676")));
            }
            // The height is fixed at holder creation, so every tile keeps the same height whatever
            // image it shows.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight());
            image.setLayoutParams(layoutParams);

            title = (TextView) view.findViewById(R.id.res_theme_name);
            adIcon = (ImageView) view.findViewById(R.id.iv_foto_resource_item_type_ad);
            typeIcon = (ImageView) view.findViewById(R.id.iv_foto_theme_type);

        }

        // half of the screen width minus 44dp, scaled to the preview's aspect ratio
        private int imageHeight() {
            // For example, a 1080 px wide screen with a 44dp inset of 132 px gives (1080 - 132) /
            // 2 = 474, times 71.028.../100 = 336.67, truncated to 336 px.
            return (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 44.0F)) / 2 * 71.02803738317758 / 100.0);
        }
    }

    /**
     * The context is the fragment's activity and the preferences come from the fragment, so the
     * fragment must already be attached when the adapter is built.
     */
    public FotoResourceAdapter(PreviewFragment fragment, ArrayList<ResourceGroup> items) {
        this.fragment = fragment;
        this.context = this.fragment.getActivity();
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        prefs = fragment.getPreferences();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.foto_resource_list_item, parent, false);
        return new FotoResourceHolder(itemLayout);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((FotoResourceHolder) holder, position);
    }

    private void bindItem(FotoResourceHolder holder, final int position) {
        final ResourceItem item = getItem(position);
        if (item != null) {
            updateSelection(holder, item);
            if (item.getImage().startsWith("http")) {
                holder.image.setImageURI(Uri.parse(item.getImage()));
            } else {
                int id = ThemeHelper.getDrawableId(context, item.getImage());
                holder.image.setImageURI(Uri.parse("res:///"+id));
            }
            holder.title.setText(item.getName());
            // A new listener is set on every bind, so a recycled row always applies the item it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyItem(item);
                }
            });
        }
    }

    /**
     * Only the first group is ever read, and the position indexes directly into its item list.
     * With no groups it returns null, and bindItem then leaves the row untouched.
     */
    private ResourceItem getItem(int position) {

        if (0 < items.size()) {
            return items.get(0).getItems().get(position);
        }
        return null;
    }

    /**
     * Holds the id of the most recently tapped item. It is set on every tap, before the stored id
     * is overwritten.
     */
    private int selectedId;
    private void applyItem(ResourceItem item) {
        if (item == null) {
            return;
        }
        selectedId = item.getId();
        // The stored id is read before setSoundId writes the new one, so the comparison below is
        // against the previous sound. A stored value that is not an integer makes Integer.valueOf
        // throw NumberFormatException.
        int storedSoundId = Integer.valueOf(prefs.getString("pref_sound_id", "0"));
        if(selectedId==storedSoundId){
            ThemePrefs.setSoundChanged(false,prefs);
        }else{
            ThemePrefs.setSoundChanged(true,prefs);
        }
        ThemePrefs.setSoundId(""+selectedId,prefs);
        // set keypress sound
        if (selectedId == 100) {
            ThemePrefs.setSoundEnabled(false,prefs);
        } else {
            ThemePrefs.setSoundEnabled(true,prefs);
            if(selectedId!=0&&selectedId!=100) {
                ThemePrefs.setCustomSoundEnabled(true,prefs);
                LatinHelper h= LatinHelper.getInstance();
                try {
                    h.loadSound(selectedId);
                    h.playSound(selectedId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // For a type 0 item with no network, the preferences above are already written, but
        // currentSoundId and the keyboard are left as they were.
        if(item.getType() == 0 && !NetworkUtils.isNetworkAvailable(context)){
        }else {
            PreviewFragment.currentSoundId=item.getId();
            // Re-tapping the stored sound consumes skipRefresh once if it is set. Otherwise it
            // only refreshes the keyboard.
            if (storedSoundId==PreviewFragment.currentSoundId){
                if(PreviewFragment.skipRefresh){
                    PreviewFragment.skipRefresh=false;
                }else{
                    KeyboardRefresher.refresh(context);
                }
            }else {
                // A new sound rebinds all tiles so the "using" badge moves, then reloads and
                // refreshes the keyboard.
                refresh();
                com.android.inputmethod.keyboard.KeyboardReloader.reload();
                KeyboardRefresher.refresh(context);
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }


    private void updateSelection(FotoResourceHolder holder, ResourceItem item) {

        // currentSoundId is static on PreviewFragment, so this comparison reflects the last
        // applied id from any adapter instance.
        if (item.getId() == fragment.currentSoundId) {
            holder.adIcon.setVisibility(View.VISIBLE);
            holder.adIcon.setImageResource(R.drawable.res_theme_using);
            holder.typeIcon.setVisibility(View.GONE);
        } else  {
            holder.adIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        // Returns 0 when there is no list or no group, so getItem is never reached for an empty
        // adapter.
        return items != null && items.size() > 0 ? items.get(0).getItems().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
