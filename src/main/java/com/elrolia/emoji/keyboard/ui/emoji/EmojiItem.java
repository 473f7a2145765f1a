/*
 * Plain holder for one emoji style entry. It has only the default constructor and setters, so each
 * field stays 0 or null until set.
 */
package com.elrolia.emoji.keyboard.ui.emoji;

/**
 * One emoji style of the emoji tab, from the bundled emoji style list.
 */
public class EmojiItem {

    /**
     * EmojiManager matches this against the stored selected id and passes it on as the pack index.
     * An entry with id 0 therefore draws like the system default.
     */
    private int id;
    private int type;
    private String name;
    /** The drawable name of the style's preview. */
    private String iconName;
    private String packageName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
