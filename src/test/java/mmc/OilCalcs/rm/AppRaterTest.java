/*
 * Drives the pro-version prompt through repeated main-screen launches, moving the stored
 * first-launch time back so that days seem to pass. The prompt is a dialog, counted through
 * Robolectric's list of shown dialogs and answered by clicking its buttons by label. Both tests
 * check that once the prompt is answered it does not come back on later launches.
 */
package mmc.OilCalcs.rm;

import static mmc.OilCalcs.rm.Form35ActivityTest.launchMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /** Moves the recorded first launch back, as if it had been that many days ago. */
    static void firstLaunchDaysAgo(int days) {
        // The stored time is shifted rather than set outright, so this must follow a launch that
        // stored it; repeated calls add up.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        prefs.edit().putLong("date_firstlaunch", firstLaunch - Duration.ofDays(days).toMillis()).commit();
    }

    static int dialogsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    static void press(Dialog dialog, String label) {
        // The dialog's content view holds one layout whose direct children are the buttons; a
        // label with no matching Button fails the test.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View child = buttons.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void offersProFromTheThirdLaunchTwoDaysOn() {
        launchMain("Product");
        launchMain("Product");
        // Three launches but only one day back, so no prompt yet.
        firstLaunchDaysAgo(1);
        launchMain("Product");
        assertEquals(0, dialogsShown());

        // A second day back makes two in all, and the fourth launch shows the prompt.
        firstLaunchDaysAgo(1);
        launchMain("Product");
        assertEquals(1, dialogsShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        press(dialog, "No, thanks");
        assertFalse(dialog.isShowing());
        // Declining is remembered: the next launch adds no dialog.
        launchMain("Product");
        assertEquals(1, dialogsShown());
    }

    @Test
    public void getProOpensTheStoreLink() {
        launchMain("Product");
        launchMain("Product");
        // Two days have already passed by the third launch, so the prompt appears on that launch.
        firstLaunchDaysAgo(2);
        Form35Activity activity = launchMain("Product");
        press(ShadowDialog.getLatestDialog(), "Get Oil Calculator Pro");
        // The pro button starts a view intent for the store listing and, as with declining, the
        // prompt is not shown again.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("details?id=mmc.rm.calculatorforoilpro"));
        launchMain("Product");
        assertEquals(1, dialogsShown());
    }
}
