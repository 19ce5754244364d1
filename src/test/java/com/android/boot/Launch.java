/*
 * Walks the app's chain of screens under Robolectric, starting from the package's launch intent
 * and following each activity that the previous one started until none is left. For each screen it
 * prints the class name and the text of the most recent dialog, if one is shown. If the "tap"
 * system property names a view id, it clicks that view in the dialog.
 */
package com.android.boot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.mm.klddmx.mi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mm.klddmx.mi");
        // The loop ends only when an activity starts nothing within the idle window, so a chain
        // where each screen starts another never ends.
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            // setup() drives create, start and resume, so dialogs shown during those steps are
            // caught below.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            System.out.println(name);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null) {
                // Clearing the tracker keeps this dialog from being reported again for the next
                // activity.
                ShadowDialog.reset();
                System.out.println("dialog: " + ShadowView.innerText(dialog.findViewById(android.R.id.content)));
                String tap = System.getProperty("tap");
                if (tap != null) {
                    // The property is looked up as an R.id field name, so an unknown name throws
                    // and fails the run.
                    dialog.findViewById(R.id.class.getField(tap).getInt(null)).performClick();
                }
            }
            // Three seconds of main-looper time lets delayed starts fire before the next intent is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
