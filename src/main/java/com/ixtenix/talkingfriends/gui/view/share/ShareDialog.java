/*
 * Builds an alert dialog for a finished share. The message shows the description with the link on
 * the next line, OK only closes the dialog, and the neutral button is labelled with the link
 * itself and opens it through ActionHandler.
 */
package com.ixtenix.talkingfriends.gui.view.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.ixtenix.funnetworks.util.ActionHandler;

/**
 * Tells where a shared video can be seen: its title, description and link, with a button that
 * opens the link.
 */
public class ShareDialog extends AlertDialog {

    /**
     * The item code is part of the link; it is not shown on its own.
     */
    public ShareDialog(final ShareDialogHost host, String title, String description, String itemCode, final String link) {
        super(host.getActivity());
        setTitle(title);
        setMessage(description + "\n" + link);
        // With a null listener the OK button just dismisses the dialog.
        setButton(BUTTON_POSITIVE, host.getActivity().getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEUTRAL, link, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActionHandler.openUri(host.getActivity(), Uri.parse(link));
            }
        });
    }
}
