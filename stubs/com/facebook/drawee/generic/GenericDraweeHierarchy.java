// Stand-in for Fresco's GenericDraweeHierarchy: holds a drawee view's placeholder, which the view
// shows until (and unless) its image is loaded.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class GenericDraweeHierarchy {

    private final ImageView view;
    private Drawable placeholder;

    /**
     * Drawn straight onto one ImageView in this stub; Fresco builds the hierarchy from a
     * GenericDraweeHierarchyBuilder as layered drawables.
     */
    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    public void setPlaceholderImage(int resourceId) {
        setPlaceholderImage(view.getResources().getDrawable(resourceId, view.getContext().getTheme()));
    }

    public void setPlaceholderImage(Drawable drawable) {
        Drawable shown = view.getDrawable();
        boolean showingPlaceholder = shown == null || shown == placeholder;
        placeholder = drawable;
        if (showingPlaceholder) {
            view.setImageDrawable(drawable);
        }
    }

    /** Shows the loaded image, or the placeholder when there is none. */
    public void setImage(Drawable image) {
        view.setImageDrawable(image != null ? image : placeholder);
    }
}
