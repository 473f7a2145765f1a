// Stand-in for the ad helper's BaseContainerView: the view an ad's content would be laid out in.
// It stays empty.
package com.advertisements.adloadhelper.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseContainerView extends FrameLayout {

    public BaseContainerView(Context context) {
        super(context);
    }
}
