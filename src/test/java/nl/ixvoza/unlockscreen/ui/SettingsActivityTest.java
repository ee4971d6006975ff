package nl.ixvoza.unlockscreen.ui;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nl.ixvoza.unlocktolearn.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void launcherStartsWithSwitch() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View lockSwitch = activity.findViewById(R.id.switch_locksetting);
        assertNotNull(lockSwitch);
    }
}
