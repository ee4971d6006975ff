/*
 * Retrofit callback for fetchCourses: a received course list replaces every stored course, then
 * the DataCallback gets the whole Realm cache, or an error when the call fails.
 */
package nl.ixvoza.unlockscreen.data;

import java.util.List;

import nl.ixvoza.unlockscreen.data.model.Course;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CourseFetchCallback implements Callback<List<Course>> {
    final QuizRepository repository;
    final DataCallback callback;

    CourseFetchCallback(QuizRepository repository, DataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<List<Course>> call, Response<List<Course>> response) {
        // Retrofit also delivers non-2xx replies here with a null body; the cache is then left
        // untouched but onSuccess still reports the earlier stored courses.
        if (response != null && response.body() != null) {
            repository.saveCourses(response.body());
        }
        if (callback != null) {
            callback.onSuccess(repository.getCachedCourses());
        }
    }

    @Override
    public void onFailure(Call<List<Course>> call, Throwable t) {
        t.printStackTrace();
        if (callback != null) {
            callback.onError();
        }
    }
}
