/*
 * Makes the dragged view visible again when run from the view's message queue, after the current
 * drag event has been dispatched.
 */
package nl.ixvoza.unlockscreen.dragdrop;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final DragListener dragListener;
    final View view;

    ShowViewRunnable(DragListener dragListener, View view) {
        this.dragListener = dragListener;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.VISIBLE);
    }
}
