/*
 * Base class for overlay views. show and hide flip a private shown flag and run the subclass hooks
 * onShow and onHide. attach adds a view to the activity's content frame and sends that view's back
 * key to handleBack. show never consults canShow, so callers check it themselves.
 */
package com.ixtenix.funnetworks.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen or soft view shown over the main screen. show and hide run their hook only on a
 * change, so showing twice or hiding twice does nothing the second time.
 */
public abstract class ScreenView {

    private boolean shown;

    public boolean canShow() {
        return true;
    }

    public final void show() {
        // The flag is set before onShow runs, so isShown is already true inside the hook and a
        // nested show call does nothing.
        if (!shown) {
            shown = true;
            onShow();
        }
    }

    public final void hide() {
        if (shown) {
            // The flag is cleared before onHide runs, so a hide call made from inside the hook
            // does nothing.
            shown = false;
            onHide();
        }
    }

    public final boolean isShown() {
        return shown;
    }

    /**
     * The back key while this view is shown; true when it was used.
     */
    public abstract boolean handleBack();

    /**
     * Puts the view over the activity's content, its back key going to handleBack.
     */
    protected final void attach(Activity activity, View view) {
        // Lets the view take focus in touch mode, which the requestFocus call after adding relies
        // on for key events to reach the listener.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Only the release calls handleBack, so one press of the key acts once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    handleBack();
                }
                // Both the down and up events are consumed whatever handleBack returns, so while
                // this view has focus the activity's own back handling never sees the key.
                return true;
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        view.requestFocus();
    }

    protected abstract void onShow();

    protected abstract void onHide();
}
