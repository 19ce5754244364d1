/*
 * Checks the consent flow of ProtocolActivity and the splash timing of CounselActivity. Each
 * consent test builds a fresh ProtocolActivity through launch(), which stores it in the activity
 * field that the assertion helpers read. A first launch shows a non-cancelable dialog whose policy
 * link opens a browser view. Consent stores "agree" in prefs "aa", reports the agreement once and
 * moves on. Refusal exits with status 0, and a stored flag skips the dialog.
 */
package com.android.boot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mm.klddmx.mi.R;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("aa", 0);
    private Activity activity;

    private Dialog launch() {
        // setupActivity runs through resume, so a dialog shown at startup is the latest one, and
        // null means none was shown.
        activity = Robolectric.setupActivity(ProtocolActivity.class);
        return ShadowDialog.getLatestDialog();
    }

    private void assertStarted(String name) {
        // getNextStartedActivity consumes the intent it returns, so repeated calls walk the
        // started activities in order.
        assertEquals(name, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertCounselStartedAndAgreed() {
        assertStarted("com.android.boot.CounselActivity");
        // Exactly one log line under this tag means onUserAgreed ran once.
        assertEquals(1, ShadowLog.getLogsForTag("MiCommplatform").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchShowsDialogWithPolicyLink() {
        Dialog dialog = launch();
        assertFalse(shadowOf(dialog).isCancelable());
        TextView textView = dialog.findViewById(R.id.tv_text);
        Spanned text = (Spanned) textView.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must cover exactly the bracketed policy title.
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(textView);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://policy-host.example/privacy.html", intent.getDataString());
    }

    @Test
    public void consentStoresFlagAndGoesOn() {
        Dialog dialog = launch();
        dialog.findViewById(R.id.bt_consent).performClick();
        assertTrue(prefs.getBoolean("agree", false));
        assertCounselStartedAndAgreed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refuseExitsWithoutStoring() {
        Dialog dialog = launch();
        // checkExit turns System.exit into an exception carrying the status. The empty
        // checkPermission lets every other operation pass, including removing this manager
        // afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("" + status);
            }
        });
        try {
            assertEquals("0", assertThrows(SecurityException.class, dialog.findViewById(R.id.bt_refuse)::performClick).getMessage());
        } finally {
            // Restoring in finally keeps the override from leaking into later tests.
            System.setSecurityManager(null);
        }
        // Refusal must leave the key absent, not merely false.
        assertFalse(prefs.contains("agree"));
    }

    @Test
    public void storedConsentSkipsDialog() {
        // commit() writes synchronously, so the flag is present before the activity reads it.
        prefs.edit().putBoolean("agree", true).commit();
        assertNull(launch());
        assertCounselStartedAndAgreed();
    }

    @Test
    public void splashOpensMainAfterThreeSeconds() {
        // An earlier instance is created and destroyed first. The closing null check expects that
        // no extra start follows.
        Robolectric.buildActivity(CounselActivity.class).create().destroy();
        activity = Robolectric.buildActivity(CounselActivity.class).create().get();
        // At 2999 ms nothing has started, and one more millisecond reaches 3000, which pins the
        // delay to exactly three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertStarted("com.youmeng.wildanimal.MainActivity");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
