/*
 * Shows the explanation screen with the app toolbar as action bar, a custom title view in place of
 * the default title, and an up arrow that behaves like the back key.
 */
package nl.ixvoza.unlockscreen.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import nl.ixvoza.unlockscreen.util.ActivityTransitions;
import nl.ixvoza.unlocktolearn.R;

/**
 * A very simple {@link AppCompatActivity} that displays a explanation of the app.
 */
public class ExplanationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explanation);

        final Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The built-in title is hidden so only the toolbar's own title TextView shows text.
            supportActionBar.setDisplayShowTitleEnabled(false);
            final TextView textView = (TextView) myToolbar.findViewById(R.id.toolbar_title);
            textView.setText(R.string.explanation_title);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed so it plays the same exit transition as the back
                // key.
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the default back handling; the settings screen opens this one with
        // transitionLeft, so leaving uses the opposite direction.
        ActivityTransitions.transitionRight(this);
    }
}
