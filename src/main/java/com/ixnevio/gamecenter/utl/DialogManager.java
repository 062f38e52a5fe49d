/*
 * Builds a one-button dialog from the ixnevio_alerdialog_layout_yesbutton layout and fills its
 * title, message and button text from the caller's strings.
 */
package com.ixnevio.gamecenter.utl;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrofen.jhcolorhf.R;

public class DialogManager {

    /**
     * Shows a dialog with a title, a message and one button; the button closes the dialog, then
     * calls the listener.
     */
    public static void showDialog_yesButton(Activity activity, String title, String message,
                                            String buttonText, final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.ixnevio_alerdialog_layout_yesbutton);
        ((TextView) dialog.findViewById(R.id.ixnevio_dialog_title_textview)).setText(title);
        ((TextView) dialog.findViewById(R.id.ixnevio_dialog_message_textview)).setText(message);
        Button yesButton = dialog.findViewById(R.id.ixnevio_dialog_yes_button);
        yesButton.setText(buttonText);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog or finishes the activity does so with this one already closed.
                dialog.dismiss();
                // A null listener is not caught when the dialog is built; it throws here on the
                // first click, after the dialog has already closed.
                listener.onClick(view);
            }
        });
        dialog.show();
    }
}
