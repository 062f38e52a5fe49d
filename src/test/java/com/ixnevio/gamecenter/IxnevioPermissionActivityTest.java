/*
 * Robolectric tests of the permission screen. On first launch an agreement alert comes before
 * everything else. Agreeing stores an agreement flag in the activity's preferences and requests
 * both permissions under code 0, and that result opens GameCenterActivity even when both are
 * denied. Under code 10003, an all-granted result opens the game center. A refusal instead shows a
 * one-button dialog that asks again, either directly or after a trip to the app's settings when no
 * rationale may be shown. Helpers press buttons and check started intents and the last permission
 * request.
 */
package com.ixnevio.gamecenter;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.solrofen.jhcolorhf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IxnevioPermissionActivityTest {

    /**
     * The order matters: assertArrayEquals compares requested permissions position by position,
     * and the results arrays line up with this order.
     */
    private static final String[] BOTH = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE};

    private IxnevioPermissionActivity launch() {
        return Robolectric.buildActivity(IxnevioPermissionActivity.class).setup().get();
    }

    /**
     * Idling the main looper lets work posted from the button's handler run before the test checks
     * its effects.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpenedGameCenter(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Only the most recent request is checked, so earlier requests in the same test don't count.
     */
    private static void assertRequested(Activity activity, int requestCode, String... permissions) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    /**
     * Looks up the yes-button id from DialogManager's layout, so it fits only dialogs built by
     * showDialog_yesButton. It fails unless the press closed the dialog.
     */
    private static void pressYes(Dialog dialog) {
        dialog.findViewById(R.id.ixnevio_dialog_yes_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstLaunchShowsAgreementThatOnlyCancelCloses() {
        IxnevioPermissionActivity activity = launch();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_content),
                ((TextView) shadowOf(agreement).getView()).getText().toString());
        assertFalse(shadowOf(agreement).isCancelableOnTouchOutside());
        // The dialog stays open after a back press and a touch outside, so cancel is the only way
        // out.
        agreement.onBackPressed();
        assertTrue(agreement.isShowing());

        click(agreement, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Cancel finishes the activity without requesting permissions or storing the flag, so a
        // second launch in the same test shows the agreement again.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.getPreferences(Activity.MODE_PRIVATE).getBoolean("agreement", false));

        launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void agreeingStoresItAndRequestsBothWithCodeZeroWhoseResultOpensGameCenter() {
        IxnevioPermissionActivity activity = launch();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The flag lives in Activity.getPreferences, so a later launch of the same activity class
        // reads it back.
        assertTrue(activity.getPreferences(Activity.MODE_PRIVATE).getBoolean("agreement", false));
        assertRequested(activity, 0, BOTH);

        // The activity was set up under request code 0, and even two denials lead on to the game
        // center.
        activity.onRequestPermissionsResult(0, BOTH, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertOpenedGameCenter(activity);
    }

    @Test
    public void laterLaunchGoesStraightToGameCenter() {
        launch();
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        click(agreement, AlertDialog.BUTTON_POSITIVE);

        IxnevioPermissionActivity later = launch();
        // The latest alert is still the first one, which shows that the later launch built no
        // agreement dialog.
        assertSame(agreement, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(later).getLastRequestedPermission());
        assertOpenedGameCenter(later);
    }

    @Test
    public void nothingToAskOrAllGrantedOpensGameCenter() {
        IxnevioPermissionActivity activity = launch();
        // An empty list leaves nothing to ask, so the activity goes straight to the game center.
        activity.requestAllPermissions(new ArrayList<String>());
        assertOpenedGameCenter(activity);

        activity = launch();
        activity.onRequestPermissionsResult(10003, BOTH, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertOpenedGameCenter(activity);
    }

    @Test
    public void explainableRefusalShowsExplanationWhoseButtonAsksAgain() {
        IxnevioPermissionActivity activity = launch();
        // With a rationale allowed for the denied permission, the refusal dialog's button asks
        // again for just that permission, keeping code 10003.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);

        activity.onRequestPermissionsResult(10003, BOTH, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(shadowOf(activity).getLastRequestedPermission());
        pressYes(ShadowDialog.getLatestDialog());
        assertRequested(activity, 10003, WRITE_EXTERNAL_STORAGE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusalThatMayNotBeAskedAgainGoesThroughSettingsThenAsksAgain() {
        IxnevioPermissionActivity activity = launch();
        // No rationale is set for the denied READ_PHONE_STATE, so this refusal takes the settings
        // path instead of asking directly.
        activity.onRequestPermissionsResult(10003, BOTH, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getLastRequestedPermission());

        pressYes(ShadowDialog.getLatestDialog());
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The intent opens this app's details page and is started for a result under the same
        // code, so returning from settings triggers the next request.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(10003, settings.requestCode);

        // Even a canceled result from settings leads to asking again for the permission that was
        // still denied.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertRequested(activity, 10003, READ_PHONE_STATE);
    }

    @Test
    public void resultWithNoGrantsCountsAsNotGranted() {
        IxnevioPermissionActivity activity = launch();
        // Empty arrays contain no grant, so they are treated as a refusal: no game center and no
        // finish, but a yes-button dialog.
        activity.onRequestPermissionsResult(10003, new String[0], new int[0]);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(settings.findViewById(R.id.ixnevio_dialog_yes_button));
        assertTrue(settings.isShowing());
    }
}
