/*
 * Tests that the signature check, run under Robolectric, queues a delayed main-looper task 2 to 6
 * seconds ahead when a mismatching signature is installed, and queues none otherwise; the helper
 * runs the check and turns the next queued task time into a delay from now.
 */
package com.vellenia.voesj;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    private long checkAndGetExitDelay() {
        SignatureChecker.checkSignature(getApplication());
        long next = shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis();
        // A zero task time is read as nothing queued and gives 0; otherwise the delay is that time
        // minus the current uptime.
        return next == 0 ? 0 : next - SystemClock.uptimeMillis();
    }

    @Test
    public void wrongSignatureSchedulesExitIn2To6Seconds() {
        PackageInfo info = new PackageInfo();
        info.packageName = getApplication().getPackageName();
        // Any signature the checker rejects will do here.
        info.signatures = new Signature[] {new Signature("0102")};
        shadowOf(getApplication().getPackageManager()).installPackage(info);
        long delay = checkAndGetExitDelay();
        // The bounds are inclusive, and the message reports the measured delay.
        assertTrue(delay + " ms", delay >= 2000 && delay <= 6000);
    }

    @Test
    public void missingSignatureSchedulesNothing() {
        // No package info is installed in this test, so the check runs against the default setup.
        assertTrue(checkAndGetExitDelay() == 0);
    }
}
