/*
 * Shows a full-screen overlay window that acts as a lock screen: the user must drag the right one
 * of four shuffled answers onto the unlock view, or tap that view three times quickly to give up.
 * setupViews builds the overlay once and rewires its listeners on every call. showNextQuestion
 * then takes a question from QuizRepository and bindQuestion tags each answer view and its drop
 * area with the answer's id. DragListener reports drops to onDrop, and checkAnswer compares the
 * dragged tag with the question's position. Either way out goes through reportResult, which
 * notifies the app and fades the window away; a ringing call also removes it, and the end of the
 * call rebuilds it.
 */
package nl.ixvoza.unlockscreen.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nl.ixvoza.unlockscreen.VodafoneApp;
import nl.ixvoza.unlockscreen.data.DataCallback;
import nl.ixvoza.unlockscreen.data.QuizRepository;
import nl.ixvoza.unlockscreen.data.model.Answer;
import nl.ixvoza.unlockscreen.data.model.Question;
import nl.ixvoza.unlockscreen.dragdrop.DragCallback;
import nl.ixvoza.unlockscreen.dragdrop.DragListener;
import nl.ixvoza.unlockscreen.dragdrop.DragStartTouchListener;
import nl.ixvoza.unlockscreen.receivers.CallStateCallback;
import nl.ixvoza.unlockscreen.receivers.CallStateListener;
import nl.ixvoza.unlockscreen.util.AppPreferences;
import nl.ixvoza.unlockscreen.util.DeviceSecurity;
import nl.ixvoza.unlockscreen.views.AnswerView;
import nl.ixvoza.unlockscreen.views.PulsatorLayout;
import nl.ixvoza.unlocktolearn.R;

/**
 * Receives drag events from DragListener through DragCallback and phone call changes from
 * CallStateListener through CallStateCallback.
 */
public class LockscreenViewService extends Service implements DragCallback, CallStateCallback {
    /**
     * Taps counted by registerAttempt; set back to 0 by resetAttempts, both after 300 ms without a
     * tap and whenever a new question is shown.
     */
    private int attempts = 0;
    /**
     * Incremented once per question bound in bindQuestion and never reset here; it is the count
     * passed on by reportResult.
     */
    private int questionCount = 0;
    /**
     * Created in setupViews only when the overlay is built; it runs the delayed attempt reset and
     * next-question tasks.
     */
    Handler handler;
    private Runnable resetAttemptsTask;
    /**
     * Set in lockAnswersTemporarily; the unlockRoot click removes it so a click and the 3 second
     * timer do not both advance the question.
     */
    Runnable nextQuestionTask;
    /**
     * True once the current question has had one wrong answer; cleared in showNextQuestion, and a
     * second wrong answer while it is true locks the answers.
     */
    private boolean wrongAnswered = false;
    /**
     * The answer view whose tag matched the question's position in the last bindQuestion;
     * lockAnswersTemporarily highlights and scales it.
     */
    AnswerView correctAnswerView;
    private PulsatorLayout pulsator;
    View rootView;
    private View backgroundView;
    WindowManager windowManager;
    private AnswerView topLeftAnswer;
    private AnswerView topRightAnswer;
    private AnswerView bottomLeftAnswer;
    private AnswerView bottomRightAnswer;
    private View topLeftDropArea;
    private View topRightDropArea;
    private View bottomLeftDropArea;
    private View bottomRightDropArea;
    private ImageView unlockView;
    private TextView questionText;
    private TextView courseText;
    private View errorLayout;
    private View answerWrapper;
    private View unlockRoot;
    private Vibrator vibrator;
    Animation rotateAnimation;
    private Animation shakeAnimation;
    private Animation fadeOutAnimation;
    private Animation scaleUpAnimation;
    Animation scaleDownAnimation;
    /**
     * Null until the first question is bound; onDrop ignores every drop while it is null.
     */
    private Question currentQuestion;
    /**
     * Forwards call state changes to onCallRinging and onCallIdle; registered in onCreate and
     * unregistered in onDestroy.
     */
    private final CallStateListener callStateListener = new CallStateListener(this);
    private final TelephonyManager telephonyManager = (TelephonyManager) VodafoneApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

    // the receiver listens for call state changes and fades the view when a call rings

    @Override
    public IBinder onBind(final Intent intent) {
        // Returns null, so the service cannot be bound and only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupViews();

        // Registered after setupViews, so a call callback always finds the overlay fields
        // initialised.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // When the lock screen is disabled in preferences, the service stops without showing
        // anything.
        if (!AppPreferences.isLockScreenEnabled()) {
            stopSelf();
        } else {
            // Rebuilds the overlay if fadeOutOverlay removed it; otherwise this only rewires
            // listeners before the next question is shown.
            setupViews();
            showNextQuestion();
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it unless a new
        // start intent arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * Used by the error screen's refresh button. A null result shows the error again. A non-null
     * result goes to showNextQuestion, which falls back to showError only if pickQuestion still
     * returns null.
     */
    final void loadQuestions() {
        QuizRepository.getInstance().fetchQuestion(
                AppPreferences.getPreferredCourse(),
                new DataCallback<Question>() {
                    @Override
                    public void onSuccess(SparseArray<Question> items) {
                        setupViews();

                        if (items != null) {
                            showNextQuestion();
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError() {
                        showError();
                    }
                }
        );
    }

    /**
     * The guarded block runs only while the window or root view is null, which is at first use or
     * after fadeOutOverlay clears both. Everything after the block runs on every call, so repeated
     * calls reset listeners and answer visibility without adding a second window.
     */
    final void setupViews() {
        if (windowManager == null || rootView == null) {
            // Full screen transparent overlay window.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.MATCH_PARENT
                    , WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                    , WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    // this is for the transparency
                    , PixelFormat.TRANSLUCENT
            );

            // Locks the overlay to portrait whatever the device rotation.
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

            final boolean deviceSecured = DeviceSecurity.isDeviceSecure(VodafoneApp.getAppContext());

            // Assigning params.flags here replaces the FLAG_NOT_FOCUSABLE given to the
            // constructor, so the window carries only the flag chosen below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (deviceSecured && AppPreferences.isSoftKeyboardPresent()) {
                    // Secured device with soft navigation keys: translucent status bar.
                    params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                } else {
                    params.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
                }
            } else {
                // Older than Android Lollipop
                params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }

            // Deal with keyboard pop-ups
            params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;

            // Inflating with a null parent means the root view's layout comes from the params
            // passed to addView.
            final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (rootView == null) {
                // Create overlay
                rootView = inflater.inflate(R.layout.unlock_layout, null);
                // backgroundView is the view fadeOutOverlay animates before removing the window.
                backgroundView = rootView.findViewById(R.id.root);
            }

            if (windowManager == null) {
                // Get manager and add the view
                windowManager = (WindowManager) VodafoneApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            }

            if (windowManager != null && rootView != null) {
                // Touches are not consumed here, so they still reach the overlay's child views.
                rootView.setOnTouchListener(new View.OnTouchListener() {
                           @Override
                           public boolean onTouch(View v, MotionEvent event) {
                               return false;
                           }
                       }
                );

                // Reached only while building, so each inflated root view is added exactly once;
                // fadeOutOverlay later removes it and clears the fields so a new one is inflated.
                windowManager.addView(rootView, params);
            }

            //init utils
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // The animations are reloaded on each build, replacing any listeners set on the
            // previous instances.
            rotateAnimation = AnimationUtils.loadAnimation(VodafoneApp.getAppContext(), R.anim.rotation);
            shakeAnimation = AnimationUtils.loadAnimation(VodafoneApp.getAppContext(), R.anim.shake);
            fadeOutAnimation = AnimationUtils.loadAnimation(VodafoneApp.getAppContext(), R.anim.fadeout);
            scaleUpAnimation = AnimationUtils.loadAnimation(VodafoneApp.getAppContext(), R.anim.scale_100p_to_120p);
            scaleDownAnimation = AnimationUtils.loadAnimation(VodafoneApp.getAppContext(), R.anim.scale_120p_to_100p);

            // A no-argument Handler posts to the looper of the thread that calls setupViews.
            handler = new Handler();
            resetAttemptsTask = new Runnable() {
                @Override
                public void run() {
                    resetAttempts();
                }
            };

            //create references
            unlockRoot = rootView.findViewById(R.id.unlock_root);
            pulsator = (PulsatorLayout) rootView.findViewById(R.id.unlock_pulsator);
            errorLayout = rootView.findViewById(R.id.error_layout_include);
            answerWrapper = rootView.findViewById(R.id.answer_wrapper);

            topLeftAnswer = (AnswerView) rootView.findViewById(R.id.answer_topleft);
            topRightAnswer = (AnswerView) rootView.findViewById(R.id.answer_topright);
            bottomLeftAnswer = (AnswerView) rootView.findViewById(R.id.answer_bottomleft);
            bottomRightAnswer = (AnswerView) rootView.findViewById(R.id.answer_bottomright);

            topLeftDropArea = rootView.findViewById(R.id.answer_topleft_droparea);
            topRightDropArea = rootView.findViewById(R.id.answer_topright_droparea);
            bottomLeftDropArea = rootView.findViewById(R.id.answer_bottomleft_droparea);
            bottomRightDropArea = rootView.findViewById(R.id.answer_bottomright_droparea);

            questionText = (TextView) rootView.findViewById(R.id.question_text);
            courseText = (TextView) rootView.findViewById(R.id.course_text);

            unlockView = (ImageView) rootView.findViewById(R.id.unlock_view);
        }

        // Clicking anywhere on unlockRoot cancels the pending 3 second task and moves on at once;
        // it only works while enabled.
        unlockRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(nextQuestionTask);
                showNextQuestion();
            }
        });
        // Kept disabled until lockAnswersTemporarily enables it after a second wrong answer.
        unlockRoot.setEnabled(false);

        // New listener instances are created on every call, replacing those set by earlier calls.
        DragStartTouchListener dragStartTouchListener = new DragStartTouchListener();
        //prepare drag & drop
        DragListener dragListener = new DragListener(this);

        // Makes visible again any answer that fadeOutWrongView set to INVISIBLE.
        topLeftAnswer.setVisibility(View.VISIBLE);
        topRightAnswer.setVisibility(View.VISIBLE);
        bottomLeftAnswer.setVisibility(View.VISIBLE);
        bottomRightAnswer.setVisibility(View.VISIBLE);

        topLeftAnswer.setOnTouchListener(dragStartTouchListener);
        topRightAnswer.setOnTouchListener(dragStartTouchListener);
        bottomLeftAnswer.setOnTouchListener(dragStartTouchListener);
        bottomRightAnswer.setOnTouchListener(dragStartTouchListener);

        // Each drop area carries the same tag as its answer view (set in bindQuestion), which is
        // what lets onDrop recognise a drag released on its own spot.
        topLeftDropArea.setOnDragListener(dragListener);
        topRightDropArea.setOnDragListener(dragListener);
        bottomLeftDropArea.setOnDragListener(dragListener);
        bottomRightDropArea.setOnDragListener(dragListener);

        /**
         * To cover a corner case, when a user DOES NOT move outside the draggable view's bounds.
         * A drop is a success if the target is marked with the `dropArea` tag.
         */
        unlockView.setTag("dropArea");
        unlockView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each finger lift on the unlock view counts as one give-up tap; returning false
                // leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    registerAttempt();
                }
                return false;
            }
        });
        // Gives the unlock view its own DragListener so an answer dropped on it reaches onDrop
        // with dropData "dropArea".
        unlockView.setOnDragListener(new DragListener(this));
    }

    /**
     * Also removes any pending reset, so a stale reset posted for an earlier tap cannot fire
     * later.
     */
    final void resetAttempts() {
        attempts = 0;

        handler.removeCallbacks(resetAttemptsTask);
    }

    /**
     * Example: taps at 0, 200 and 400 ms each repost the reset 300 ms ahead, so attempts reaches 3
     * and the overlay unlocks as given up. If the third tap comes at 550 ms instead, the reset at
     * 500 ms clears the count and that tap counts as 1.
     */
    final void registerAttempt() {
        // attempts are reset if no further tap follows within 300 ms
        handler.removeCallbacks(resetAttemptsTask);
        handler.postDelayed(resetAttemptsTask, 300);

        attempts++;
        // Checked with == so the report fires once, at the third tap; a fourth tap makes 4 and
        // reports nothing.
        if (attempts == 3) {
            reportResult(true, questionCount, AppPreferences.getDifficulty(), AppPreferences.getPreferredCourse());
        }
    }

    @Override
    public void onDrop(final View v, final String dragData, final String dropData, final long dragDuration) {
        // ignore gesture if no question displayed
        if (currentQuestion == null) {
            return;
        }

        // Either the destination is specifically a `dropArea` or we need to make sure the destination
        // is the dragged view by equalizing the tags and also the duration is too short to by more than a tap
        // by accepting a gesture less than 100ms
        if (dropData.equalsIgnoreCase("dropArea") ||
                (dropData.equalsIgnoreCase(dragData) && dragDuration < 100)) {
            // Example: dragData "2" released on the unlock view is checked. Tag "2" released on
            // its own drop area after 80 ms is checked as a tap; the same release after 150 ms is
            // ignored. The view v is what onWrongAnswer fades out if the answer is wrong.
            checkAnswer(v, dragData, String.valueOf(currentQuestion.getPosition()));
        }
    }

    @Override
    public void onDragStarted(final View view) {
        // The pulse runs only while a drag is in progress, as a cue toward the unlock view.
        pulsator.startPulse();
    }

    @Override
    public void onDragEnded(final View view) {
        pulsator.stopPulse();
    }

    @Override
    public void onDragCancelled() {
        // The overlay already exists here, so this only rewires listeners, makes all answers
        // visible again and disables unlockRoot.
        setupViews();
    }

    /**
     * Hides the question and answers and shows the error layout. Its unlock button counts taps
     * through registerAttempt, so three quick taps still unlock.
     */
    final void showError() {
        courseText.setVisibility(View.GONE);
        questionText.setVisibility(View.GONE);
        answerWrapper.setVisibility(View.GONE);

        errorLayout.setVisibility(View.VISIBLE);
        final TextView btn = (TextView) errorLayout.findViewById(R.id.error_try_again_btn_text);
        final View refreshBtn = errorLayout.findViewById(R.id.error_try_again_btn);
        final View unlockBtn = errorLayout.findViewById(R.id.error_unlock_view);

        /**
         * On error, users should still be able to unlock the lock screen.
         */
        unlockBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    registerAttempt();
                }
                return false;
            }
        });

        unlockBtn.setVisibility(View.VISIBLE);

        btn.setText(R.string.error_loading_questions_button);

        TextView title = (TextView) errorLayout.findViewById(R.id.error_title);
        title.setText(R.string.error_loading_questions_title);

        TextView desc = (TextView) errorLayout.findViewById(R.id.error_description);
        desc.setText(R.string.error_loading_questions_message);

        // rotateAnimation is null only if setupViews never built the overlay; otherwise this
        // restores the button text and stops a spin left over from an earlier refresh.
        if (rotateAnimation != null) {
            btn.setVisibility(View.VISIBLE);
            rotateAnimation.cancel();
        }

        // Refresh hides the label and unlock button and spins the button while loading. The result
        // either binds a question, where hideError stops the spin, or calls showError again, which
        // restores both views.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn.setVisibility(View.GONE);
                unlockBtn.setVisibility(View.GONE);
                refreshBtn.startAnimation(rotateAnimation);
                loadQuestions();
            }
        });
    }

    /**
     * Reverses showError's visibility changes and stops a refresh spin that may still be running.
     */
    private void hideError() {
        courseText.setVisibility(View.VISIBLE);
        questionText.setVisibility(View.VISIBLE);
        answerWrapper.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    /**
     * Each question starts with unlockRoot disabled, zero give-up taps and no wrong answer
     * recorded.
     */
    final void showNextQuestion() {
        unlockRoot.setEnabled(false);

        // reset attempts
        resetAttempts();

        //reset wrong answer
        wrongAnswered = false;

        Question q = QuizRepository.getInstance().pickQuestion();

        if (q != null) {
            bindQuestion(q);
        } else {
            showError();
        }
    }

    /**
     * Every answer view and its drop area share the answer's id string as tag. checkAnswer
     * compares that id with the question's position, so the answer whose id equals the position is
     * the correct one wherever the shuffle puts it.
     */
    private void bindQuestion(Question q) {
        hideError();

        // All four answers must be non-null, because getIdString and getText are called on each.
        Answer[] answers = new Answer[] {
                q.getAnswer1(),
                q.getAnswer2(),
                q.getAnswer3(),
                q.getAnswer4()
        };
        shuffleAnswers(answers);

        //set check tag and text for user
        courseText.setText(q.getText());

        topLeftAnswer.setTag(answers[0].getIdString());
        topLeftDropArea.setTag(answers[0].getIdString());
        topLeftAnswer.setAnswerText(answers[0].getText());

        topRightAnswer.setTag(answers[1].getIdString());
        topRightDropArea.setTag(answers[1].getIdString());
        topRightAnswer.setAnswerText(answers[1].getText());

        bottomLeftAnswer.setTag(answers[2].getIdString());
        bottomLeftDropArea.setTag(answers[2].getIdString());
        bottomLeftAnswer.setAnswerText(answers[2].getText());

        bottomRightAnswer.setTag(answers[3].getIdString());
        bottomRightDropArea.setTag(answers[3].getIdString());
        bottomRightAnswer.setAnswerText(answers[3].getText());

        topLeftAnswer.reset();
        topRightAnswer.reset();
        bottomLeftAnswer.reset();
        bottomRightAnswer.reset();

        //show question text
        questionText.setText(q.getExplanation());

        // Set only after all views are bound, so onDrop does not act on this question before its
        // tags are in place.
        currentQuestion = q;

        List<AnswerView> answerViews = new ArrayList<>(4);
        answerViews.add(topLeftAnswer);
        answerViews.add(topRightAnswer);
        answerViews.add(bottomLeftAnswer);
        answerViews.add(bottomRightAnswer);

        for (AnswerView answerVw : answerViews) {
            // The correct answer is the view whose tag equals the question's getPosition() (the
            // number of the right answer) as a string, the same comparison checkAnswer uses; if no
            // tag matches, correctAnswerView keeps its value from the previous question.
            if (String.valueOf(q.getPosition()).equalsIgnoreCase(answerVw.getTag().toString())) {
                correctAnswerView = answerVw;
                break;
            }
        }

        // Counts questions bound over the service's life, including those moved past after two
        // wrong answers.
        questionCount++;
    }

    /**
     * Checks if the currently displayed question has been answered correctly.
     */
    private void checkAnswer(final View v, final String dragData, final String correctAnswerString) {
        // Read before adjustDifficulty, so the reported value is the one from before this answer's
        // adjustment, if that call changes it.
        final int difficulty = AppPreferences.getDifficulty();

        final QuizRepository quizRepository = QuizRepository.getInstance();

        quizRepository.adjustDifficulty(dragData.equals(correctAnswerString));

        // Uses case-sensitive equals, while bindQuestion matches the tag with equalsIgnoreCase.
        if (dragData.equals(correctAnswerString)) {
            // Correct answer
            onCorrectAnswer(difficulty);
        } else {
            // Wrong answer
            onWrongAnswer(v);
        }
    }

    /**
     * The case the user has answered a question correctly
     */
    private void onCorrectAnswer(final int difficulty) {
        // gaveUp is false here; the three-tap path in registerAttempt reports true.
        reportResult(false, questionCount, difficulty, AppPreferences.getPreferredCourse());
    }

    /**
     * The case the user has answered a question wrongly
     */
    private void onWrongAnswer(final View v) {
        //shake it
        unlockView.startAnimation(shakeAnimation);

        //vibrate
        vibrator.vibrate(200);

        /**
         * The first wrong answer is faded out. After a second wrong answer the correct answer is
         * highlighted; a click moves on, otherwise the next question is presented after 3 seconds.
         */
        if (!wrongAnswered) {
            // Only the first wrong answer sets the flag and fades; further wrong answers on the
            // same question go to lockAnswersTemporarily.
            wrongAnswered = true;

            fadeOutWrongView(v);
        } else {
            lockAnswersTemporarily();
        }
    }

    /**
     * The shared fadeOutAnimation gets a new listener each time, so it hides only the most
     * recently faded view when it ends.
     */
    private void fadeOutWrongView(final View wrongView) {
        //fade out the wrong answer and hide it afterwards
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the view's space, so the remaining answers do
                // not shift in the grid.
                wrongView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        wrongView.startAnimation(fadeOutAnimation);
    }

    /**
     * Highlights the correct answer, disables input and shows the next question after 3 seconds.
     */
    private void lockAnswersTemporarily() {
        //show the correct answer

        correctAnswerView.highlight();
        scaleUpAnimation.setFillAfter(true); //keep the scaled-up state after the animation
        correctAnswerView.startAnimation(scaleUpAnimation);

        //do not allow anymore input from user
        this.topLeftAnswer.setEnabled(false);
        this.topRightAnswer.setEnabled(false);
        this.bottomLeftAnswer.setEnabled(false);
        this.bottomRightAnswer.setEnabled(false);

        //allow user to go quickly to next question
        this.unlockRoot.setEnabled(true);

        // Scales the correct answer back down and only then advances. Clearing the listener
        // afterwards stops a later use of scaleDownAnimation from advancing again.
        nextQuestionTask = new Runnable() {
            @Override
            public void run() {
                //show next question
                scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(final Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        showNextQuestion();
                        //disposal
                        scaleDownAnimation.setAnimationListener(null);
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {

                    }
                });

                correctAnswerView.startAnimation(scaleDownAnimation);
            }
        };

        handler.postDelayed(nextQuestionTask, 3000L);
    }

    /**
     * Fisher–Yates shuffle in place. For four answers, i=3 swaps with an index from 0 to 3, i=2
     * with 0 to 2, and i=1 with 0 to 1, giving each of the 24 orders an equal chance.
     */
    private static void shuffleAnswers(final Answer[] answers) {
        final Random rnd = new Random();

        for (int i = answers.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            final Answer tmp = answers[index];
            answers[index] = answers[i];
            answers[i] = tmp;
        }
    }

    /**
     * Every unlock goes through here: the app is told the outcome first, then the overlay fades.
     */
    private void reportResult(final boolean gaveUp, final int questionCount, final int difficulty, final String courseName) {
        VodafoneApp.onUnlocked(gaveUp, questionCount, difficulty, courseName);

        fadeOutOverlay();
    }

    /**
     * Does nothing when the overlay is already gone. Otherwise the window is removed only at the
     * end of the 500 ms fade, and clearing both fields then makes the next setupViews build a
     * fresh overlay.
     */
    private void fadeOutOverlay() {
        // remove the views in the windowManager
        if (windowManager != null && rootView != null) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500L);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {

                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    windowManager.removeView(rootView);
                    rootView = null;
                    windowManager = null;
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }

            });

            backgroundView.startAnimation(fadeOut);
        }
    }

    @Override
    public void onDestroy() {
        // The window is removed only when the fade ends, after this method has returned.
        fadeOutOverlay();

        handler.removeCallbacks(resetAttemptsTask);

        // Stops call callbacks so a later call state change does not rebuild the overlay for a
        // destroyed service.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

        // stop lockscreen service
        stopSelf();
    }

    @Override
    public void onCallRinging(final String incomingNumber) {
        // Removes the overlay after the 500 ms fade so the incoming call screen is reachable.
        fadeOutOverlay();
    }

    @Override
    public void onCallIdle() {
        // After the call, the next question is shown. The ringing call's fade-out removed the
        // overlay, so it is rebuilt first.
        setupViews();
        showNextQuestion();
    }
}
