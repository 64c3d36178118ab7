package com.telvivio.aoeququ.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telvivio.aoeququ.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start as the start command runs it: the launcher checks the signing certificate, this build
 * has neither of the app's two, so the app closes its screens and ends its process there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCheckTest {

    @Test
    public void startEndsAtCertificateCheck() {
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Activity start = AppHost.start(launch);
        assertTrue("the app did not end its process", AppHost.ended());
        assertTrue(start.isFinishing());
        // no screen behind the check: neither the guide, the login nor the main screen
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(AppHost.screen(start).contains("(the app ended its process)"));
    }
}
