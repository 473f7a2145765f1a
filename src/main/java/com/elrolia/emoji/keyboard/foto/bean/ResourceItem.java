/*
 * Holds one list entry.
 */
package com.elrolia.emoji.keyboard.foto.bean;

/**
 * One entry of a resource list, such as a keypress sound of the sound tab. The image is a drawable
 * name or an http:// address.
 */
public class ResourceItem {

    /**
     * All fields are set only in the constructor, so an item never changes after it is built.
     */
    private int id;
    private int type;
    private String name;
    private String image;

    public ResourceItem(int id, int type, String name, String image) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
