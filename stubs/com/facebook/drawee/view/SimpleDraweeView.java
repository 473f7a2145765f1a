// Stand-in for Fresco's SimpleDraweeView: an ImageView that shows the image of a URI at once.
// It reads res:///<id>, asset:/<path>, file:// and plain-path URIs; a remote (http) URI cannot be
// fetched here (no network) and keeps the hierarchy's placeholder, as does an image that fails.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.io.InputStream;

public class SimpleDraweeView extends ImageView {

    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private AbstractDraweeController controller;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Initializes Fresco itself when needed in this stub; Fresco's SimpleDraweeView throws
        // when Fresco.initialize was not called first.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public AbstractDraweeController getController() {
        return controller;
    }

    public void setController(AbstractDraweeController controller) {
        this.controller = controller;
        hierarchy.setImage(controller == null ? null : load(controller.getImageRequest().getSourceUri()));
    }

    @Override
    public void setImageURI(Uri uri) {
        // Leaves getController() unchanged in this stub, unlike Fresco, whose setImageURI builds a
        // new controller for the URI and sets it.
        hierarchy.setImage(load(uri));
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null ? null : Uri.parse(uriString));
    }

    private Drawable load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            if ("res".equals(uri.getScheme())) {
                return getResources().getDrawable(Integer.parseInt(uri.getLastPathSegment()), getContext().getTheme());
            }
            InputStream in = ImagePipeline.openLocal(getContext(), uri);
            if (in == null) {
                return null;
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
