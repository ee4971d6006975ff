package nl.ixvoza.unlockscreen.dragdrop;

import android.view.View;

/**
 * For one drag the order is: onDragStarted, then onDrop if it lands on an area, then onDragEnded.
 * Each listening area reports these.
 */
public interface DragCallback {

    /**
     * Called when a drag starts; the dragged view is already hidden
     */
    void onDragStarted(View dragView);

    /**
     * Called on a drop with the dragged value, the drop area's tag and the drag duration in milliseconds
     */
    void onDrop(View dragView, String value, String dropAreaTag,  long timeMillis);

    /**
     * Called when a drag event carries no dragged view
     */
    void onDragCancelled();

    /**
     * Called when the drag ends, before the dragged view is shown again
     */
    void onDragEnded(View dragView);

}
