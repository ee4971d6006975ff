/*
 * Forwards the result of a question fetch to the download's ResultReceiver as result code 3 on
 * success or 4 on error, with an empty bundle. The fetched questions are not passed on, and a null
 * receiver means nothing is sent.
 */
package nl.ixvoza.unlockscreen.network;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.SparseArray;

import nl.ixvoza.unlockscreen.data.DataCallback;
import nl.ixvoza.unlockscreen.data.model.Question;

class QuestionDownloadCallback implements DataCallback<Question> {

    final DownloadIntentService service;
    final ResultReceiver receiver;

    QuestionDownloadCallback(DownloadIntentService service, ResultReceiver receiver) {
        this.service = service;
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(SparseArray<Question> sparseArray) {
        if (receiver != null) receiver.send(3, Bundle.EMPTY);
    }

    @Override
    public void onError() {
        if (receiver != null) receiver.send(4, Bundle.EMPTY);
    }
}
