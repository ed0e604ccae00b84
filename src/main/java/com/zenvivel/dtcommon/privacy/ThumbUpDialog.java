/*
 * Builds a new AlertDialog on each show(), with the check box as its custom view, and routes each
 * button to its listener callback. AlertDialog dismisses itself after any button click, so the
 * dismiss listener also fires after praise and complain. The answered flag, set in those two
 * handlers before the dismiss, keeps onDismiss from following a final answer. Later does not set
 * the flag, so it calls onLater and then onDismiss with the state of the check.
 */
package com.zenvivel.dtcommon.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.zenvivel.switchmodel.R;

/**
 * The rating prompt: praise, later or complain, and a "don't show again" check. Praise and
 * complain are final answers; any other close (later, back, outside tap) reports onDismiss with
 * the state of the check.
 */
public class ThumbUpDialog {

    public interface Listener {
        void onPraise();

        void onLater();

        void onComplain();

        void onDismiss(boolean dontShowAgain);
    }

    private final Context context;
    private final Listener listener;
    /**
     * Shared by the button handlers and the dismiss listener; only the two final answers set it.
     */
    private boolean answered = false;

    public ThumbUpDialog(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        // Final so the dismiss listener can read whether it is checked when the dialog closes,
        // however it closed.
        final CheckBox dontShowAgain = new CheckBox(context);
        dontShowAgain.setId(R.id.thumbup_dont_show);
        dontShowAgain.setText(R.string.thumbup_dont_show);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.thumbup_title)
                .setMessage(R.string.thumbup_message)
                .setView(dontShowAgain)
                .setPositiveButton(R.string.thumbup_praise, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered = true;
                        listener.onPraise();
                    }
                })
                .setNeutralButton(R.string.thumbup_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onLater();
                    }
                })
                .setNegativeButton(R.string.thumbup_complain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        answered = true;
                        listener.onComplain();
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!answered) {
                    listener.onDismiss(dontShowAgain.isChecked());
                }
            }
        });
        dialog.show();
    }
}
