/*
 * Starts a drag when a finger presses on a view that is shown and not fully transparent, sending
 * the view's tag as plain text and the view itself as local state, which DragListener reads back.
 */
package nl.ixvoza.unlockscreen.dragdrop;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

public final class DragStartTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        if (view.getVisibility() != View.GONE && view.getVisibility() != View.INVISIBLE && view.getAlpha() != 0) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                handled = true;
                ClipData data = ClipData.newPlainText("", (CharSequence) view.getTag());
                // The shadow is anchored at the touch point, so the finger keeps its place on the
                // enlarged copy.
                ScaledDragShadow shadow = new ScaledDragShadow(view, (int) motionEvent.getX(), (int) motionEvent.getY());
                view.startDrag(data, shadow, view, 0);
            }
        }
        return handled;
    }
}
