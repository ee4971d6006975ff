/*
 * Forwards the result of a course fetch to the download's ResultReceiver as result code 1 on
 * success or 2 on error, with an empty bundle. The fetched data itself is not passed on, and a
 * null receiver means nothing is sent.
 */
package nl.ixvoza.unlockscreen.network;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.SparseArray;

import nl.ixvoza.unlockscreen.data.DataCallback;
import nl.ixvoza.unlockscreen.data.model.Course;

class CourseDownloadCallback implements DataCallback<Course> {

    final DownloadIntentService service;
    final ResultReceiver receiver;

    CourseDownloadCallback(DownloadIntentService service, ResultReceiver receiver) {
        this.service = service;
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(SparseArray<Course> sparseArray) {
        if (receiver != null) receiver.send(1, Bundle.EMPTY);
    }

    @Override
    public void onError() {
        if (receiver != null) receiver.send(2, Bundle.EMPTY);
    }
}
