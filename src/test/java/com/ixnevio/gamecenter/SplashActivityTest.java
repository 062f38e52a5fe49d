/*
 * Launches whichever activity the app's launcher intent names and checks that it shows a white
 * splash view. Nothing is started until QuickSdkSplashActivity.SPLASH_MILLIS have passed on the
 * main looper. After that it must have opened IxnevioPermissionActivity and be finishing.
 */
package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.quicksdk.QuickSdkSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The README's start command: launches the app as its launcher intent does. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchShowsWhiteSplashThenOpensPermissionScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class comes from the resolved launch intent, not a hard-coded name, so the
        // test follows whichever activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowActivity shadow = shadowOf(splash);

        // The cast works because setBackgroundColor gives the splash view a ColorDrawable
        // background.
        assertEquals(Color.WHITE, ((ColorDrawable) shadow.getContentView().getBackground()).getColor());
        // The end of the splash is posted with a delay, so right after setup nothing has been
        // started yet.
        assertNull(shadow.getNextStartedActivity());

        // Advancing the main looper by exactly the splash delay runs the posted onSplashStop;
        // idling for less would leave it pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(QuickSdkSplashActivity.SPLASH_MILLIS));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(IxnevioPermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Prints the launch order to the test output.
        System.out.println("Started " + launcher.getSimpleName() + ", then " + next.getComponent().getClassName());
    }
}
