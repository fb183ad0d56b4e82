/*
 * Shows a non-cancelable dialog asking whether to exit before the whole process is complete. The
 * positive button, labelled with the cancel text, only dismisses the dialog through the shared
 * DismissClickListener. The negative button, labelled exit, dismisses the dialog and then calls
 * the listener's onExit, which is the only signal the caller gets that the user chose to leave. It
 * builds and shows an AlertDialog, so it must run on the activity's UI thread.
 */
package co.quarofen.livenesscheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;

import com.melbera.R;

public final class ExitConfirmDialog {
    @NotNull
    public final Activity activity;
    @NotNull
    public final ExitConfirmListener listener;

    public final void showExitDialog() {
        AlertDialog dialog =new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(this.activity.getString(R.string.invoid_are_you_sure_exit_without_completing_whole_process))
                .setPositiveButton(this.activity.getString(R.string.invoid_cancel_text), ExitConfirmDialog.DismissClickListener.INSTANCE)
                .setNegativeButton(this.activity.getString(R.string.invoid_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(@NotNull DialogInterface dialogInterface, int i) {
                        // The dialog is dismissed before the listener runs, so it is already
                        // closed whatever onExit does.
                        dialogInterface.dismiss();
                        listener.onExit();
                    }
                }).create();
        dialog.show();
    }

    public ExitConfirmDialog(@NotNull Activity activity, @NotNull ExitConfirmListener listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    public interface ExitConfirmListener {
        void onExit();
    }

    public static final class DismissClickListener implements DialogInterface.OnClickListener {
        /**
         * The listener keeps no state, so the one instance created in the static initializer
         * serves every dialog.
         */
        public static final ExitConfirmDialog.DismissClickListener INSTANCE;

        @Override
        public final void onClick(@NotNull DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }

        static {
            INSTANCE = new ExitConfirmDialog.DismissClickListener();
        }
    }
}
