/*
 * Draws the drag shadow as the view enlarged by SCALE. The framework asks for the metrics first,
 * which stores the size that drawing then scales to.
 */
package nl.ixvoza.unlockscreen.dragdrop;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

class ScaledDragShadow extends View.DragShadowBuilder {

    private static final float SCALE = 1.2f;
    private Point shadowSize;

    int touchX;
    int touchY;


    public ScaledDragShadow(View v, int x, int y) {
        super(v);
        touchX = x;
        touchY = y;
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        final View view = getView();
        // A 100×50 view gives a 120×60 shadow, and a touch at (10, 20) maps to (12, 24), the same
        // relative point.
        size.set((int) (view.getWidth() * SCALE), (int) (view.getHeight() * SCALE));
        shadowSize = size;
        touch.set((int) (touchX * SCALE), (int) (touchY * SCALE));
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.scale((float) shadowSize.x / getView().getWidth(), (float) shadowSize.y / getView().getHeight());
        getView().draw(canvas);
    }
}
