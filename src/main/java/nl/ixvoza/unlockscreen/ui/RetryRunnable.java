package nl.ixvoza.unlockscreen.ui;

class RetryRunnable implements Runnable {
    final RetryClickListener outer;

    RetryRunnable(final RetryClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // If this fails again, showLoadError stops the spin and installs a new retry listener.
        outer.activity.loadCourses();
    }
}
