/*
 * Handles drag events on a drop area. The dragged view travels as the event's local state, is
 * hidden when dragging starts and is shown again on a drop or after the drag ends. Each stage is
 * reported to an optional DragCallback, together with the drop area's tag and the time the drag
 * took.
 */
package nl.ixvoza.unlockscreen.dragdrop;

import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.View;

public class DragListener implements View.OnDragListener {

    private final static String TAG = DragListener.class.getSimpleName();

    private final DragCallback callback;

    /**
     * Set at ACTION_DRAG_STARTED and subtracted at ACTION_DROP, so a drag started at 1000 ms and
     * dropped at 1750 ms reports 750.
     */
    private long dragStartTime = 0;

    /**
     * @param callback can be null if you don't want callbacks
     */
    public DragListener(@Nullable DragCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDrag(View dropArea, DragEvent event) {
        boolean handled = false;

        int action = event.getAction();
        View dragView = (View) event.getLocalState();

        if (dragView == null) {
            // no dragged view in the local state
            if (callback != null) callback.onDragCancelled();
        } else {

            // The dragged value is the text of the first clip item, or empty when the event has no
            // clip data.
            String value = event.getClipData() != null ? (String) event.getClipData().getItemAt(0).getText() : "";

            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    handled = true;
                    dragView.setVisibility(View.INVISIBLE);
                    dragStartTime = System.currentTimeMillis();
                    if (callback != null) callback.onDragStarted(dragView);
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    handled = true;
                    if (callback != null) callback.onDragEnded(dragView);
                    dragView.post(new ShowViewRunnable(this, dragView));
                    break;

                case DragEvent.ACTION_DROP:
                    handled = true;
                    dragView.setVisibility(View.VISIBLE);
                    if (callback != null) callback.onDrop(dragView, value, dropArea.getTag().toString(),
                            System.currentTimeMillis() - dragStartTime);
                    break;
            }
        }
        return handled;
    }
}
