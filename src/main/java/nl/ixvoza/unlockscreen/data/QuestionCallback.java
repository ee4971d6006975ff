/*
 * Retrofit callback for fetchQuestion: received questions replace every stored question, then the
 * caller receives the whole stored set, already shuffled by getCachedQuestions.
 */
package nl.ixvoza.unlockscreen.data;

import java.util.List;

import nl.ixvoza.unlockscreen.data.model.Question;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class QuestionCallback implements Callback<List<Question>> {
    final QuizRepository repository;
    final DataCallback callback;

    QuestionCallback(QuizRepository repository, DataCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<List<Question>> call, Response<List<Question>> response) {
        // With a null body (for example a non-2xx reply) nothing is deleted, and the previously
        // stored questions are still reported as success.
        if (response != null && response.body() != null) {
            repository.saveQuestions(response.body());
        }
        if (callback != null) {
            callback.onSuccess(repository.getCachedQuestions());
        }
    }

    @Override
    public void onFailure(Call<List<Question>> call, Throwable t) {
        // onError carries no detail, so this printed trace is the only record of the cause.
        t.printStackTrace();
        if (callback != null) {
            callback.onError();
        }
    }

}
