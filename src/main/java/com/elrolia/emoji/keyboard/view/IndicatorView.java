/*
 * Draws one dot per page, centred in the view. The two setters store the count and the current
 * index and invalidate, so onDraw repaints with the new values.
 */
package com.elrolia.emoji.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one a page, the one of the page shown filled. */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int countItems;
    private int itemPosition;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountItems(int countItems) {
        this.countItems = countItems;
        invalidate();
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot radius is a quarter of the height, and centres sit four radii apart. With width
        // 300, height 20 and 3 dots: r = 5, gap = 20, start x = (300 - 40) / 2 = 130, so the
        // centres fall at 130, 150 and 170.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float x = (getWidth() - gap * (countItems - 1)) / 2f;
        for (int i = 0; i < countItems; i++) {
            // The current dot is drawn opaque and the others in the same gray with a lower alpha.
            // An index outside 0..countItems-1 leaves every dot dim, and a count of 0 draws
            // nothing.
            paint.setColor(i == itemPosition ? 0xFF616161 : 0x61616161);
            canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
