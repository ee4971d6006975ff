package nl.ixvoza.unlockscreen.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import nl.ixvoza.unlockscreen.dragdrop.Fonts;
import nl.ixvoza.unlocktolearn.R;

/**
 * A draggable answer of the lock screen.
 */
public class AnswerView extends TextView {

    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnswerText(String text) {
        setTypeface(Fonts.bold);
        setText(text);
    }

    /**
     * Shows this answer as the right one.
     */
    public void highlight() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.answer_highlight));
        setTextColor(ContextCompat.getColor(getContext(), R.color.answer_highlight_text));
    }

    /**
     * Brings the answer back for the next question: visible, enabled, not highlighted and with no
     * animation left on it.
     */
    public void reset() {
        clearAnimation();
        setVisibility(View.VISIBLE);
        setEnabled(true);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.answer_background));
        setTextColor(ContextCompat.getColor(getContext(), R.color.answer_text));
    }
}
