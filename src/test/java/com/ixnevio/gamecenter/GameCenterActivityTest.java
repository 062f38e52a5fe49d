/*
 * Robolectric tests of GameCenterActivity, each on a freshly built activity. They check that the
 * content view is the contact button and that creating the activity registers it as
 * BaseMainActivity.baseMainActivity. They also check that the contact dialog's submit and exit
 * buttons both close it, and that only submit shows a toast.
 */
package com.ixnevio.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.solrofen.jhcolorhf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {

    private GameCenterActivity activity;

    @Before
    public void openGameCenter() {
        activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
    }

    /**
     * Clicking the content view works because the layout's root is the button itself, and its
     * onClick opens the dialog. The helper fails the test unless the newest dialog is a showing
     * CustomerDialog.
     */
    private Dialog openContactDialog() {
        ((Button) shadowOf(activity).getContentView()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomerDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void opensWithItsLayoutAsTheBaseMainActivity() {
        Button contact = (Button) shadowOf(activity).getContentView();
        assertEquals("联系客服", contact.getText().toString());
        assertSame(activity, BaseMainActivity.baseMainActivity);
    }

    @Test
    public void contactDialogSubmitsWithToastAndExitClosesWithout() {
        Dialog dialog = openContactDialog();
        ((EditText) dialog.findViewById(R.id.custor_contact)).setText("qq 12345");
        dialog.findViewById(R.id.custor_tijiao).performClick();
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // openCustomerDialog builds a new CustomerDialog on every click, so this is a second
        // dialog, not the closed one reopened.
        dialog = openContactDialog();
        dialog.findViewById(R.id.ixnevio_contom_exitButton).performClick();
        assertFalse(dialog.isShowing());
        // The count is still one after both openings, so pressing exit adds no toast to the one
        // from submitting.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
