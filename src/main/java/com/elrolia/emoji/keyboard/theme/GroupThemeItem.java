/*
 * Carries a titled theme list between components as a Parcelable.
 */
package com.elrolia.emoji.keyboard.theme;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrolia.emoji.keyboard.theme.bean.CustomThemeItem;

import java.util.ArrayList;

/**
 * A titled group of themes from a theme config. An ad group or a theme group without themes
 * keeps an empty list.
 */
public class GroupThemeItem implements Parcelable {

    private String title;
    /**
     * Starts empty, so getItems is non-null for the no-argument constructor until setItems
     * replaces the list.
     */
    private ArrayList<CustomThemeItem> items = new ArrayList<>();

    public GroupThemeItem() {
    }

    protected GroupThemeItem(Parcel in) {
        title = in.readString();
        // Reads fields in the same order writeToParcel writes them; the list is rebuilt through
        // CustomThemeItem.CREATOR.
        items = in.createTypedArrayList(CustomThemeItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // writeTypedList flattens each theme with its own writeToParcel, matching
        // createTypedArrayList on the reading side.
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupThemeItem> CREATOR = new Creator<GroupThemeItem>() {
        @Override
        public GroupThemeItem createFromParcel(Parcel in) {
            return new GroupThemeItem(in);
        }

        @Override
        public GroupThemeItem[] newArray(int size) {
            return new GroupThemeItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<CustomThemeItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CustomThemeItem> items) {
        this.items = items;
    }
}
