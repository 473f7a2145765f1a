/*
 * Immutable pair of a title and an image URL, both fixed in the constructor, which does not check
 * them for null.
 */
package com.elrolia.emoji.keyboard.ui.model;

/**
 * One picture of the keyboard's picture panel: its title and image URL.
 */
public class PictureItem {

    private final String title;
    private final String url;

    public PictureItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
