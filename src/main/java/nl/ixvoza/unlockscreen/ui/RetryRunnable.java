/*
 * Posted by the retry click handler; when it runs, it restarts course loading on that handler's
 * activity.
 */
package nl.ixvoza.unlockscreen.ui;

class RetryRunnable implements Runnable {
    final RetryClickListener retryClickListener;

    RetryRunnable(final RetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    @Override
    public void run() {
        retryClickListener.activity.loadCourses();
    }
}
