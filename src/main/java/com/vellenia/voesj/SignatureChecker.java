/*
 * Reads the app's first signing signature from PackageManager and compares its String hash code
 * with a fixed value; on a mismatch it posts System.exit to the main thread's Handler, so the
 * process ends seconds later.
 */
package com.vellenia.voesj;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {
    /**
     * Checks if app's signature has changed and, if so, exits the process
     * after a random delay of 2 to 6 seconds.
     */
    public static void checkSignature(final Context context) {
        Signature[] sigs = null;

        // Any lookup failure is swallowed, leaving sigs null, so the method returns without
        // scheduling an exit.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            sigs = info.signatures;
        } catch (Exception e) {}

        if (null == sigs || null == sigs[0]) return;

        String signature = sigs[0].toCharsString();
        Integer signatureHashCode = Integer.valueOf("1064545897");

        if (null != signature && signature.hashCode() !=
                signatureHashCode.intValue()) {
            Handler handler = new Handler(Looper.getMainLooper());
            // nextInt(5) yields 0 to 4, so a draw of 3 gives 5, posted as 5000 ms.
            final int delay = new Random().nextInt(5) + 2;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, delay * 1000);
        }
    }
}
