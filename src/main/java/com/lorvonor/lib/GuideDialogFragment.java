/*
 * Shows a GuideView inside a transparent AlertDialog that a DialogFragment manages. showGuideView
 * wraps the view in a FrameLayout, builds the dialog, applies the window animation and shows the
 * fragment, and onCreateDialog then returns that prebuilt dialog. Once the activity is created, an
 * optional extra layout is inflated into the same container after the guide view, and the listener
 * hears onShown. Dismissal reports onDismissed, and findViewById searches the container, so
 * callers reach both the guide view and the inflated layout.
 */
package com.lorvonor.lib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class GuideDialogFragment extends DialogFragment implements GuideController {

    /**
     * Set only by showGuideView and cleared in onDestroyView, so a recreated fragment finds it
     * null in onCreateDialog.
     */
    private Dialog dialog;
    /**
     * Zero turns the window animation off, because setWindowAnim(Dialog) returns early.
     */
    private int windowAnim = R.style.dialogWindowAnim;
    private Guide.OnVisibilityChangedListener listener;
    /**
     * Zero means no extra layout is inflated into the container.
     */
    private int layoutResId = 0;
    private FrameLayout container;

    public void showGuideView(GuideView guideView) {
        // The guide view's context must be a FragmentActivity, or this cast throws
        // ClassCastException.
        FragmentActivity activity = (FragmentActivity) guideView.getContext();
        // With the fixed id, findViewById(3) on this fragment finds the guide view through the
        // container.
        guideView.setId(3);
        container =  new FrameLayout(activity);
        container.addView(guideView);
        dialog = new AlertDialog.Builder(activity, R.style.TransparentDialog)
                .setView(container)
                .create();
        // Applied before show, so the animation is already on the window when the dialog first
        // appears.
        setWindowAnim(dialog);
        show(activity.getSupportFragmentManager(), GuideDialogFragment.class.getSimpleName());
    }

    private void setWindowAnim(Dialog dialog) {
        if (windowAnim == 0 || dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(windowAnim);
    }

    /**
     * Read only in showGuideView, so it must be called before that to have any effect.
     */
    public void setWindowAnim(int anim) {
        this.windowAnim = anim;
    }

    public void setLayoutResId(int layoutId) {
        this.layoutResId = layoutId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            // Returning here also skips the layout inflation and the onShown callback.
            return;
        }
        if (layoutResId != 0) {
            // Index 0 is the guide view and index 1 is a layout inflated earlier. Removing it
            // first keeps a repeated onActivityCreated from stacking copies.
            if(container.getChildCount() == 2) {
                container.removeViewAt(1);
            }
            LayoutInflater.from(getActivity()).inflate(layoutResId, container, true);
        }
        if (listener != null) {
            listener.onShown(this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Depends on showGuideView having built the dialog first. A fragment the system recreates,
        // or whose view comes back after onDestroyView, has no guide view left: it shows nothing.
        if (dialog == null) {
            setShowsDialog(false);
            return super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            dialog = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed(this);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ignored) {
            // If the normal show throws, the fragment is still added, by a transaction that allows
            // state loss.
            manager
                    .beginTransaction()
                    .add(this, tag)
                    .commitAllowingStateLoss();
        }
    }

    public void setListener(Guide.OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (container == null) {
            // Null before showGuideView has run, so lookups return null.
            return null;
        }
        return container.findViewById(id);
    }

    @Override
    public void dismissGuide() {
        // Allowing state loss lets the guide close even after the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
