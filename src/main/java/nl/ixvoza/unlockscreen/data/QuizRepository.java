/*
 * Holds one shared repository that moves quiz questions and courses between the blocks API, a
 * local Realm database and callers. Fetch methods enqueue Retrofit calls whose callbacks store the
 * reply through saveQuestions or saveCourses and then answer from the Realm cache. Every read
 * copies managed Realm objects into plain ones before the Realm is closed. A stored experience
 * score, changed after each answer, sets the difficulty that pickQuestion filters on, and
 * scheduleAlarm sets a repeating broadcast to DownloadScheduleReceiver.
 */
package nl.ixvoza.unlockscreen.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;
import java.util.Random;

import nl.ixvoza.unlockscreen.VodafoneApp;
import nl.ixvoza.unlockscreen.data.model.Course;
import nl.ixvoza.unlockscreen.data.model.Question;
import nl.ixvoza.unlockscreen.network.ApiClient;
import nl.ixvoza.unlockscreen.network.BlocksApi;
import nl.ixvoza.unlockscreen.receivers.DownloadScheduleReceiver;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import nl.ixvoza.unlockscreen.util.NetworkUtils;

import retrofit2.Call;

public class QuizRepository {

    private static QuizRepository instance;

    /**
     * Created lazily; synchronized so two threads cannot each build their own instance.
     */
    public static synchronized QuizRepository getInstance() {
        if (instance == null) {
            instance = new QuizRepository();
        }
        return instance;
    }

    /**
     * A correct answer adds 10 to the stored experience and a wrong one subtracts 20; difficulty
     * is 0.3 times the square root of the score, truncated and clamped to 1..3, and only the
     * stored score is clamped to 0..100.
     */
    public void adjustDifficulty(boolean answeredCorrect) {
    	int score = AppPreferences.getExperience();
		if (answeredCorrect) {
			score += 10;
		} else {
			score -= 20;
		}
        // Uses the score before clamping: 50 plus a correct answer gives 60, 0.3 × √60 ≈ 2.32,
        // difficulty 2; 100 gives 110, ≈ 3.15, difficulty 3; a negative score gives NaN, which
        // casts to 0 and becomes 1.
        int difficulty = (int)(0.3f * Math.sqrt(score));
		score = score < 0 ? 0 : score;
		score = score > 100 ? 100 : score;
		difficulty = difficulty <= 0 ? 1 : difficulty;
		difficulty = difficulty > 3 ? 3 : difficulty;
    	AppPreferences.setExperience(score);
    	AppPreferences.setDifficulty(difficulty);
    }

    /**
     * Requests question blocks with their relations for one course type; QuestionCallback stores
     * and reports the result.
     */
    public void fetchQuestion(String courseType, DataCallback<Question> callback) {
        Call<List<Question>> call = ApiClient.getInstance().createService(
               BlocksApi.class).getBlocksWithRelations("question", 1, courseType);
        call.enqueue(new QuestionCallback(this, callback));
    }

    public void fetchCourses(DataCallback<Course> callback) {
        Call<List<Course>> call = ApiClient.getInstance().createService(
                BlocksApi.class).getBlocks("course");
        call.enqueue(new CourseFetchCallback(this, callback));
    }

    /**
     * Goes to the network when on Wi-Fi or when no courses are stored; otherwise it answers at
     * once from the cache without any request.
     */
    public void loadCourses(DataCallback<Course> callback) {
        SparseArray<Course> courses = getCachedCourses();
        boolean isWifiConnected = NetworkUtils.isWifiConnected();
        if (isWifiConnected || courses.size() == 0) {
            Call<List<Course>> call = ApiClient.getInstance().createService(
                    BlocksApi.class).getBlocks("course");
            call.enqueue(new CourseLoadCallback(this, callback));
        } else {
            if (courses.size() > 0) {
                if (callback != null) {
                    callback.onSuccess(courses);
                }
            } else {
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }

    /**
     * Each managed Question is copied into a plain one so it stays usable after realm.close();
     * keys are 0..n-1 and the values are shuffled before return.
     */
    final SparseArray<Question> getCachedQuestions() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Question> results = realm.where(Question.class).findAll();
        SparseArray<Question> array = new SparseArray<>(results.size());
        for (int i = 0; i < results.size(); i++) {
            Question question = new Question(results.get(i));
            array.put(i, question);
        }
        realm.close();
        shuffleQuestions(array);
        return array;
    }

    final SparseArray<Course> getCachedCourses() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Course> results = realm.where(Course.class).findAll();
        SparseArray<Course> array = new SparseArray<>(results.size());
        for (int i = 0; i < results.size(); i++) {
            Course course = new Course(results.get(i));
            array.put(i, course);
        }
        realm.close();
        return array;
    }

    /**
     * Deleting and inserting in one transaction replaces the stored set rather than merging into
     * it; saveCourses below does the same for courses.
     */
    void saveQuestions(List<Question> questions) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Question.class);
        realm.copyToRealm(questions);
        realm.commitTransaction();
        realm.close();
    }

    void saveCourses(List<Course> courses) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(Course.class);
        realm.copyToRealm(courses);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Runs the whole query, copy and shuffle of pickQuestion just to test for any question.
     */
    public boolean hasQuestion() {
        return pickQuestion() != null;
    }

    public boolean hasCourses() {
        return getCachedCourses().size() > 0;
    }

    // Fisher-Yates shuffle
    private static void shuffleQuestions(SparseArray<Question> questions) {
        Random rnd = new Random();
        for (int i = questions.size() - 1; i > 0; i--) {
            // The index is drawn from 0..i, so an element may stay in place; the swap uses valueAt
            // positions, so keys 0..n-1 stay fixed while values move.
            int index = rnd.nextInt(i + 1);
            Question question = questions.valueAt(index);
            questions.setValueAt(index, questions.valueAt(i));
            questions.setValueAt(i, question);
        }
    }

    /**
     * Filters on the difficulty set by adjustDifficulty; if no question has it, every stored
     * question is eligible. After shuffling, the first value is the random pick, and null comes
     * back only when no question is stored.
     */
    @Nullable
    public Question pickQuestion() {
    	int difficulty = AppPreferences.getDifficulty();
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Question> results = realm.where(Question.class).equalTo("difficulty", difficulty).findAll();
        if (results.size() == 0) {
            results = realm.where(Question.class).findAll();
        }

        SparseArray<Question> array = new SparseArray<>(results.size());
        for (int i = 0; i < results.size(); i++) {
            Question question = new Question(results.get(i));
            array.put(i, question);
        }

        realm.close();
        shuffleQuestions(array);
        if (array.size() == 0) {
            return null;
        } else {
            return array.valueAt(0);
        }
    }

    /**
     * Cancels any earlier alarm for this intent and request code before deciding whether to
     * reschedule, so disabling the lock screen stops the broadcasts and re-enabling it never
     * stacks a second alarm.
     */
    public void scheduleAlarm() {
        final Intent intent = new Intent(VodafoneApp.getContext(), DownloadScheduleReceiver.class);
        int id = 133337;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(VodafoneApp.getContext(), id, intent, 0);

        AlarmManager alarmManager = (AlarmManager) VodafoneApp.getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        if (AppPreferences.isLockScreenEnabled()) {
            long intervalMillis = 2880000L;  // 48 minutes
            // The first broadcast is due immediately and then repeats; RTC_WAKEUP wakes the device
            // for it.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalMillis, pendingIntent);
        }
    }

}
