/*
 * Click listener that only dismisses the dialog whose button was pressed.
 */
package com.ixtenix.util;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dlg, int whichButton) {
		dlg.dismiss();
	}
}
