/*
 * Builds a non-cancelable alert with the no-connectivity title and message. Its OK button
 * dismisses the alert and, when the constructor's flag is set, also finishes the activity that was
 * passed in. The listener is an inner class, so it reads the builder's flag at click time.
 */
package no.priteria.routeplanner.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import no.priteria.routeplanner.common.R;

public class NoConnectivityDialog extends AlertDialog.Builder{

    private boolean closeActivity;

    public NoConnectivityDialog(Activity activity, boolean closeActivity) {
        super(activity, R.style.AlertDialog);
        this.closeActivity = closeActivity;
        setTitle(R.string.no_internet_connectivity_title);
        setMessage(R.string.no_internet_connectivity_message);
        // Back or an outside tap can't close it, so the finish choice is only applied through OK.
        setCancelable(false);
        setPositiveButton(activity.getString(android.R.string.ok), new PositiveOnClickListener(activity));
    }

    private class PositiveOnClickListener implements DialogInterface.OnClickListener{
        private Activity activity;

        PositiveOnClickListener(Activity activity){
            this.activity = activity;
        }

        public void onClick(DialogInterface dialogInterface, int i){
            dialogInterface.dismiss();
            if(closeActivity) activity.finish();
        }
    }
}
