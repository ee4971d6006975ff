/*
 * Runs course and question downloads on the IntentService worker thread and reports progress
 * through a ResultReceiver carried in the intent. The static starters fill the intent with the
 * receiver and a download type: 1 for all courses or 2 for one course type. onHandleIntent sends
 * code 0, then hands the fetch to QuizRepository with a callback that sends 1 or 2 for courses and
 * 3 or 4 for questions.
 */
package nl.ixvoza.unlockscreen.network;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import nl.ixvoza.unlockscreen.VodafoneApp;
import nl.ixvoza.unlockscreen.data.QuizRepository;

public class DownloadIntentService extends IntentService {

    public static final String EXTRA_RECEIVER = "EXTRA_RECEIVER";
    public static final String EXTRA_DOWNLOAD_TYPE = "EXTRA_DOWNLOAD_TYPE";
    public static final String EXTRA_COURSE_TYPE = "EXTRA_COURSE_TYPE";

    public static void startDownloadAll(DownloadResultReceiver resultReceiver) {
        Intent intent = new Intent(VodafoneApp.getInstance(), DownloadIntentService.class);
        intent.putExtra(EXTRA_DOWNLOAD_TYPE, 1);
        intent.putExtra(EXTRA_RECEIVER, resultReceiver);
        VodafoneApp.getInstance().startService(intent);
    }

    public static void startCourseDownload(String courseType, DownloadResultReceiver resultReceiver) {
        Intent intent = new Intent(VodafoneApp.getInstance(), DownloadIntentService.class);
        intent.putExtra(EXTRA_DOWNLOAD_TYPE, 2);
        intent.putExtra(EXTRA_COURSE_TYPE, courseType);
        intent.putExtra(EXTRA_RECEIVER, resultReceiver);
        VodafoneApp.getInstance().startService(intent);
    }

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without a download type is ignored entirely, so no code, not even 0, reaches
        // the receiver.
        if (intent != null && intent.hasExtra(EXTRA_DOWNLOAD_TYPE)) {
            ResultReceiver resultReceiver = intent.getParcelableExtra(EXTRA_RECEIVER);
            // Code 0 goes out before the type is checked, so an unknown type or a missing course
            // type yields code 0 and nothing more.
            if (resultReceiver != null) resultReceiver.send(0, Bundle.EMPTY);

            switch (intent.getIntExtra(EXTRA_DOWNLOAD_TYPE, 0)) {
                case 1:
                    downloadAll(resultReceiver);
                    break;
                case 2:
                    // A course type that is present as an extra but null is treated like a missing
                    // one.
                    if (intent.hasExtra(EXTRA_COURSE_TYPE) && intent.getStringExtra(EXTRA_COURSE_TYPE) != null) {
                        downloadCourse(intent.getStringExtra(EXTRA_COURSE_TYPE), resultReceiver);
                    }
                default:
                    break;
            }
        }
    }

    private void downloadCourse(String courseType, ResultReceiver resultReceiver) {
        QuizRepository quizRepository = QuizRepository.getInstance();
        quizRepository.fetchQuestion(courseType, new QuestionDownloadCallback(this, resultReceiver));
    }

    private void downloadAll(ResultReceiver resultReceiver) {
        QuizRepository quizRepository = QuizRepository.getInstance();
        quizRepository.fetchCourses(new CourseDownloadCallback(this, resultReceiver));
    }

}
