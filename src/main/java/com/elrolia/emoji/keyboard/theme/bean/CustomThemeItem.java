/*
 * Holds one theme of any kind. The fields that apply depend on type: a built-in theme uses preview
 * and id, a photo theme adds a parent and a path, and a package or link adds a package name or
 * url. The object travels between screens as a Parcelable and is saved by ThemeManager as part of
 * its JSON list.
 */
package com.elrolia.emoji.keyboard.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One keyboard theme: a built-in one (type 0), a photo theme made on the custom theme screen
 * (type 2), a theme package (type 3), a link (type 4) or a tile of the customize tab (type 4).
 */
public class CustomThemeItem implements Parcelable {

    /**
     * ThemeManager treats this as the key: inserting a theme replaces every stored theme with the
     * same value.
     */
    private int themeId;
    /** The built-in theme a photo theme takes its keys from. */
    private int parentId;
    private int type;
    private String name;
    /** A drawable name or an http:// address, or the file path of a photo theme's preview. */
    private String previewUrl;
    private String picMenu;
    private String backgroundPath;
    private String packageName;
    /** The download or store address of a package theme, the address of a link. */
    private String url;
    /** The intent action a customize tab tile starts. */
    private String action;

    /**
     * Leaves ints at 0 and strings at null until setters fill them, so a bare item has type 0.
     */
    public CustomThemeItem() {
    }

    /**
     * Sets six fields; backgroundPath, packageName, url and action stay null.
     */
    public CustomThemeItem(String previewUrl, String picMenu, String name, int type, int themeId, int parentId) {
        this.previewUrl = previewUrl;
        this.picMenu = picMenu;
        this.name = name;
        this.type = type;
        this.themeId = themeId;
        this.parentId = parentId;
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field needs a matching read and
     * write at the same place, or every later field is read shifted.
     */
    protected CustomThemeItem(Parcel in) {
        themeId = in.readInt();
        parentId = in.readInt();
        type = in.readInt();
        name = in.readString();
        previewUrl = in.readString();
        picMenu = in.readString();
        backgroundPath = in.readString();
        packageName = in.readString();
        url = in.readString();
        action = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any string field may be null; writeString and readString carry null through.
        dest.writeInt(themeId);
        dest.writeInt(parentId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(previewUrl);
        dest.writeString(picMenu);
        dest.writeString(backgroundPath);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeString(action);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only ints and strings, no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; GroupThemeItem uses it to rebuild its list with
     * createTypedArrayList.
     */
    public static final Creator<CustomThemeItem> CREATOR = new Creator<CustomThemeItem>() {
        @Override
        public CustomThemeItem createFromParcel(Parcel in) {
            return new CustomThemeItem(in);
        }

        @Override
        public CustomThemeItem[] newArray(int size) {
            return new CustomThemeItem[size];
        }
    };

    public int getThemeId() {
        return themeId;
    }

    /**
     * Changing the id of a stored item changes which entry a later insertCustomTheme replaces.
     */
    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * Only meaningful when type marks a photo theme.
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getPicMenu() {
        return picMenu;
    }

    public void setPicMenu(String picMenu) {
        this.picMenu = picMenu;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    /**
     * Plain setters with no checks; callers keep the fields consistent with type.
     */
    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
