/*
 * Result listener for repository loads: keyed data on success, or a bare error.
 */
package nl.ixvoza.unlockscreen.data;

import android.util.SparseArray;

public interface DataCallback<T> {
    void onSuccess(SparseArray<T> data);
    void onError();
}
