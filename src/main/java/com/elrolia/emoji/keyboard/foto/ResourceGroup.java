/*
 * Wraps a list of resource items as one group.
 */
package com.elrolia.emoji.keyboard.foto;

import com.elrolia.emoji.keyboard.foto.bean.ResourceItem;

import java.util.ArrayList;

/** A group of resource items shown together. */
public class ResourceGroup {

    private ArrayList<ResourceItem> items;

    public ResourceGroup(ArrayList<ResourceItem> items) {
        // Keeps the caller's list itself, so later changes to that list show in the group.
        this.items = items;
    }

    public ArrayList<ResourceItem> getItems() {
        return items;
    }
}
