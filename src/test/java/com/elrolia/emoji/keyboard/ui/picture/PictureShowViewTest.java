/*
 * Opens the picture panel through KeyboardHost and checks three things: the grid holds six
 * pictures, the first of which has a drawable, tapping that picture types its asset link with a
 * space on each side, and the panel's backspace then removes only the trailing space.
 */
package com.elrolia.emoji.keyboard.ui.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;
import android.widget.ImageView;

import com.elrolia.emoji.keybaord.R;
import com.elrolia.emoji.keyboard.ui.KeyboardHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureShowViewTest {

    @Test
    public void pictureTapTypesItsLinkAndBackspaceDeletes() {
        KeyboardHost host = new KeyboardHost();
        host.press(R.id.imageButton_picture);
        host.idle(200);
        GridView grid = (GridView) host.panel().findViewById(R.id.pic_layout_gridview);
        assertEquals(6, grid.getAdapter().getCount());
        ImageView picture = (ImageView) grid.getChildAt(0).findViewById(R.id.pic_draweeview);
        assertNotNull(picture.getDrawable());

        picture.performClick();
        assertEquals(" asset:/pictures/picture_1.png ", host.text());
        host.panel().findViewById(R.id.pic_back_space).performClick();
        assertEquals(" asset:/pictures/picture_1.png", host.text());
    }
}
