/*
 * Builds the sound tab from a bundled JSON list and hands it to FotoResourceAdapter as a single
 * group in a two-column grid. The fragment first loads the stored sound id into a static field.
 * The adapter gets this fragment, and through it the preferences where picks are written. The
 * static fields are shared by every instance and by other code.
 */
package com.elrolia.emoji.keyboard.sound;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.foto.ResourceGroup;
import com.elrolia.emoji.keyboard.foto.adapter.FotoResourceAdapter;
import com.elrolia.emoji.keyboard.foto.bean.ResourceItem;
import com.elrolia.emoji.keyboard.utils.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sound tab: the keypress sounds of the bundled sound list (asset keyboard_sound_list.json)
 * as one group, two to a row. FotoResourceAdapter applies a tapped sound.
 */
public class PreviewFragment extends Fragment {

    /** The id of the sound in use, marked in the list. */
    public static int currentSoundId;

    /** When set, re-picking the sound in use skips its one keyboard refresh. */
    public static boolean skipRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before onCreateView builds the list, so the adapter can mark the sound
        // in use. A missing preference gives id 0.
        currentSoundId = Integer.valueOf(getPreferences().getString("pref_sound_id", "0"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sound_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sound_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Passes the fragment itself so the adapter can reach getPreferences and the static
        // fields.
        recyclerView.setAdapter(new FotoResourceAdapter(this, loadSounds()));
        return view;
    }

    /** The default preferences, where the keyboard reads its keypress sound settings. */
    public SharedPreferences getPreferences() {
        // Uses getActivity, so it works only while the fragment is attached.
        return PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    private ArrayList<ResourceGroup> loadSounds() {
        ArrayList<ResourceItem> sounds = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(ScreenUtils.readAsset(getActivity(), "keyboard_sound_list.json"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each entry needs all four keys. A missing key throws JSONException, which ends
                // the loop, so the entries read before it stay in the list.
                sounds.add(new ResourceItem(object.getInt("id"), object.getInt("type"),
                        object.getString("name"), object.getString("image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<ResourceGroup> groups = new ArrayList<>();
        // Always exactly one group, even if the file yields no sounds.
        groups.add(new ResourceGroup(sounds));
        return groups;
    }
}
