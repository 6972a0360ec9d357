/*
 * Builds a non-cancelable alert that shows the given message, with an OK button that dismisses it
 * and then finishes the activity passed in.
 */
package no.priteria.routeplanner.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import no.priteria.routeplanner.common.R;

public class NoResultsFoundDialog extends AlertDialog.Builder{
    public NoResultsFoundDialog(Activity activity, String message){
        super(activity, R.style.AlertDialog);
        setMessage(message);
        // Back or an outside tap can't close it, so the user can only leave through OK, which ends
        // the activity.
        setCancelable(false);
        setPositiveButton(activity.getString(android.R.string.ok), new PositiveOnClickListener(activity));
    }

    private class PositiveOnClickListener implements DialogInterface.OnClickListener{
        private Activity activity;

        public PositiveOnClickListener(Activity activity){
            this.activity = activity;
        }

        public void onClick(DialogInterface dialogInterface, int i){
            dialogInterface.dismiss();
            activity.finish();
        }
    }
}
