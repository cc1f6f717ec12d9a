/*
 * Builds, shows and tracks the Main activity's dialogs, each named by a negative id.
 * checkAndOpenDialog picks a builder for the id and decides whether the app is soft paused and
 * whether the menu must be ready. It then shows the dialog and stores it in the activity's dialog
 * map under its id. That entry blocks a second open of the same id until onDialogCanceled removes
 * it, and onDialogAnswered always ends by calling onDialogCanceled. All three switches accept the
 * same sixteen ids and throw IllegalStateException for any other.
 */
package com.ixtenix.angelasvalentine;

import android.app.Dialog;
import android.content.Context;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.push.PushNotifications;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.gui.dialogs.ConfirmDialogs;
import com.ixtenix.talkingfriends.gui.dialogs.MessageDialogs;
import com.ixtenix.talkingfriends.gui.dialogs.NeutralProxyAction;
import com.ixtenix.talkingfriends.gui.dialogs.NewsletterDialogs;
import com.ixtenix.talkingfriends.gui.dialogs.NoInternetDialogs;
import com.ixtenix.talkingfriends.gui.dialogs.ProxyCallback;
import com.ixtenix.talkingfriends.gui.dialogs.PromoVideoDialogs;
import com.ixtenix.talkingfriends.gui.dialogs.PushNotificationCallback;
import com.ixtenix.talkingfriends.gui.dialogs.RateDialogs;
import com.ixtenix.util.AppUtils;

/**
 * Creates dialogs.
 */
public final class DialogController {

	/**
	 * Activity whose state flags, dialog map, menu controller and pause methods the methods here
	 * read or change.
	 */
	private Main mainActivity;
	/**
	 * Built once per controller and reused by ids -3, -4 and -21.
	 */
	private NewsletterDialogs newsletterDialogs;
	/**
	 * Used only by id -21, as its last choice.
	 */
	private PromoVideoDialogs promoDialogs;

	public DialogController(Main mainActivity) {
		this.mainActivity = mainActivity;
		newsletterDialogs = new NewsletterDialogs(mainActivity);
		promoDialogs = new PromoVideoDialogs(mainActivity);
	}

    /**
     * Shows the dialog for a negative id and records it in the activity's dialog map. It returns
     * null in these cases: the activity is paused or not started, that id is already open, the
     * chosen case yields no dialog, or a menu-exiting dialog finds the menu not ready. Several
     * cases return fallbackDialog unchanged when their condition does not hold. Unknown ids throw
     * IllegalStateException.
     */
    public final Dialog checkAndOpenDialog(int id, Dialog fallbackDialog) {
        // Stays true unless a case clears it. A dialog that gets shown then soft pauses the app
        // first, or is dropped if the app is already soft paused.
        boolean shouldPause = true;
        // Set by cases whose dialog may show only while the menu controller reports ready,
        // including most fallbackDialog paths.
        boolean shouldExitMenu = false;
        boolean isPaused;
        boolean isStarted;
        Dialog dialog;
        isPaused = mainActivity.isPaused();
        isStarted = mainActivity.isStarted();
        // May be null, which sends ids -1 and -2 to fallbackDialog.
        PushNotifications pushHelper = mainActivity.getPushHelper();
        if (isPaused) {
                dialog = null;
        }
        else if (!isStarted) {
                dialog = null;
        }
        else if (mainActivity.getDialogs().containsKey(id)) {
                dialog = null;
        }
        else {
            switch (id) {
                // Both -2 and -1 build the push dialog. -2 passes false and skips the soft pause.
                // -1 passes true and is also skipped when push dialogs are disabled. Without a
                // push helper, both fall back to fallbackDialog.
                case -2: {
                    if (pushHelper != null) {
                        dialog = pushHelper.createDialog(new PushNotificationCallback(mainActivity, id), false);
                        // Cleared only for the push and newsletter dialogs that are actually
                        // built, which are ids -1, -2, -3 and -4.
                        mainActivity.showAdOnResume = false;
                        shouldPause = false;
                        break;
                    } else {
                        // Unlike the push path, the fallback path keeps shouldPause and also needs
                        // the menu to be ready.
                        shouldExitMenu = true;
                        dialog = fallbackDialog;
                        break;
                    }
                }
                case -1: {
                    if ((pushHelper != null) && !TalkingFriendsApplication.isPushDialogDisabled()) {
                        dialog = pushHelper.createDialog(new PushNotificationCallback(mainActivity, id), true);
                        mainActivity.showAdOnResume = false;
                        break;
                    } else {
                        shouldExitMenu = true;
                        dialog = fallbackDialog;
                        break;
                    }
                }
                case -3: {
                    // -3 and -4 differ only in the tag string passed to the subscribe dialog, and
                    // both skip the pause and the menu check.
                    dialog = newsletterDialogs.createSubscribeDialog("about", false, new ProxyCallback(mainActivity, id));
                    mainActivity.showAdOnResume = false;
                    shouldPause = false;
                    break;
                }
                case -4: {
                    dialog = newsletterDialogs.createSubscribeDialog("offer", false, new ProxyCallback(mainActivity, id));
                    mainActivity.showAdOnResume = false;
                    shouldPause = false;
                    break;
                }
                case -21: {
                    // Rate dialog first, then the newsletter, then the promo video
                    ProxyCallback proxyCallback = new ProxyCallback(mainActivity, id);
                    dialog = RateDialogs.createRateDialog(mainActivity, proxyCallback);
                    if (dialog == null) {
                        dialog = newsletterDialogs.createSubscribeDialogIfDue("share", proxyCallback);
                    }
                    if (dialog == null) {
                        dialog = promoDialogs.createPromoVideoDialog(proxyCallback);
                    }
                    // Runs before the null and menu checks below, so the depth rises even when no
                    // dialog ends up shown.
                    mainActivity.incrementSoftViewDepth();
                    shouldExitMenu = true;
                    shouldPause = false;
                    break;
                }
                // -6 and -7 build the same rate dialog, and both need the menu ready. Only -6 soft
                // pauses the app.
                case -6: {
                    dialog = RateDialogs.createRateDialog(mainActivity, new ProxyCallback(mainActivity, id));
                    shouldExitMenu = true;
                    break;
                }
                case -7: {
                    dialog = RateDialogs.createRateDialog(mainActivity, new ProxyCallback(mainActivity, id));
                    shouldPause = false;
                    shouldExitMenu = true;
                    break;
                }
                case -14: {
                    // The billing message appears only when the audio manager is unavailable.
                    // Otherwise fallbackDialog is returned.
                    if (!mainActivity.getAudioManager().isAvailable()) {
                        NeutralProxyAction proxyCallback = new NeutralProxyAction(mainActivity, id);
                        Dialog dialog3 = MessageDialogs.createMessageDialog(mainActivity, R.string.billing_error_title1, R.string.billing_error_msg1, proxyCallback);
                        shouldPause = false;
                        dialog = dialog3;
                        break;
                    } else {
                        shouldExitMenu = true;
                        dialog = fallbackDialog;
                        break;
                    }
                }
                // -11 shows its billing message only without network. With network it falls back
                // behind the menu check, as -14 does.
                case -11: {
                    if (!AppUtils.isNetworkAvailable((Context) mainActivity)) {
                        NeutralProxyAction proxyCallback = new NeutralProxyAction(mainActivity, id);
                        Dialog dialog3 = MessageDialogs.createMessageDialog(mainActivity, R.string.billing_error_title2, R.string.billing_error_msg3, proxyCallback);
                        shouldPause = false;
                        dialog = dialog3;
                        break;
                    } else {
                        shouldExitMenu = true;
                        dialog = fallbackDialog;
                        break;
                    }
                }
                case -20: {
                    // The daily reminder offer of the coin shop, over the wardrobe, so it does
                    // not pause. Confirming hands off to DailyReminderListener.
                    DailyReminderListener reminderListener = new DailyReminderListener(mainActivity, id);
                    dialog = ConfirmDialogs.createConfirmDialog(mainActivity, mainActivity.getString(R.string.reminder_title), mainActivity.getString(R.string.reminder_dialog), reminderListener);
                    shouldPause = false;
                    break;
                }
                // The -15 and -12 ids always return fallbackDialog without pausing. They do not require
                // the menu to be ready.
                case -15:
                case -12: {
                    dialog = fallbackDialog;
                    shouldPause = false;
                    break;
                }
                // -8 and -9 show the no-internet dialog when offline and otherwise fall back
                // behind the menu check. Only -8 pauses the app.
                case -8: {
                    if (!AppUtils.isNetworkAvailable(mainActivity)) {
                        NeutralProxyAction proxyCallback = new NeutralProxyAction(mainActivity, id);
                        dialog = NoInternetDialogs.createNoInternetDialog(mainActivity, proxyCallback);
                        break;
                    } else {
                        shouldExitMenu = true;
                        dialog = fallbackDialog;
                        break;
                    }
                }
                case -9: {
                    if (!AppUtils.isNetworkAvailable(mainActivity)) {
                        NeutralProxyAction proxyCallback = new NeutralProxyAction(mainActivity, id);
                        dialog = NoInternetDialogs.createNoInternetDialog(mainActivity, proxyCallback);
                        shouldPause = false;
                        break;
                    } else {
                        shouldExitMenu = true;
                        dialog = fallbackDialog;
                        break;
                    }
                }
                // -17 needs both network and audio. Its confirm dialog keeps shouldPause and
                // leaves shouldExitMenu clear. Missing either one gives the fallback.
                case -17: {
                    if (AppUtils.isNetworkAvailable((Context) mainActivity) && mainActivity.getAudioManager().isAvailable()) {
                        ChildModeBuyListener childModeBuyListener = new ChildModeBuyListener(this, mainActivity, id);
                        Dialog dialog3 = ConfirmDialogs.createConfirmDialog(mainActivity, mainActivity.getString(R.string.childmode_title), mainActivity.getString(R.string.noads_buy_dialog), childModeBuyListener);
                        dialog = dialog3;
                        break;
                    } else {
                        shouldExitMenu = true;
                        dialog = fallbackDialog;
                        break;
                    }
                }
                // -22 warns about a missing SD card and passes -1 where the other message dialogs
                // pass a title resource.
                case -22: {
                    if (!AppUtils.isSdCardMounted()) {
                        NeutralProxyAction proxyCallback = new NeutralProxyAction(mainActivity, id);
                        dialog = MessageDialogs.createMessageDialog(mainActivity, -1, R.string.sd_card_missing, proxyCallback);
                        shouldPause = false;
                        break;
                    } else {
                        shouldExitMenu = true;
                        dialog = fallbackDialog;
                        break;
                    }
                }
                // Reached only after the guards above. An unknown id therefore throws only while
                // the activity is started, not paused and not already holding that id.
                default:
                    throw new IllegalStateException("Unknown dialog ID = " + id);
            }
            // A null from the chosen case, or a null fallbackDialog, ends here with nothing
            // paused, shown or recorded.
            if (dialog == null) {
                dialog = null;
            }
            else if (shouldExitMenu
                && (!mainActivity.getMenuController().isReady())) {
                dialog = null;
            } else {
                if (shouldPause) {
                    // An app that is already soft paused refuses a pausing dialog. The built
                    // dialog is discarded, null is returned and the map is left untouched.
                    if (mainActivity.isSoftPaused()) {
                        return null;
                    }
                    mainActivity.softPauseApp();
                }
                // Shows the dialog with the activity as owner and adjusts its width after show. It
                // then records the id so that the guard above blocks a repeat.
                dialog.setOwnerActivity(mainActivity);
                dialog.show();
                AppUtils.adjustDialogWidth(dialog, mainActivity);
                mainActivity.getDialogs().put(id, dialog);
            }
        }
        return dialog;
    }

    /**
     * Handles a positive answer. Only -21, -7 and -6 mark the menu answered. Every id then goes
     * through onDialogCanceled, so map cleanup happens in one place.
     */
    public final void onDialogAnswered(int id) {
        boolean notifyMenu = false;
        switch (id) {
            case -22:
            case -20:
            case -17:
            case -15:
            case -14:
            case -12:
            case -11:
            case -9:
            case -8:
            case -4:
            case -3:
            case -2:
            case -1:
                break;
            case -21:
            case -7:
            case -6:
                notifyMenu = true;
                break;
            // Unknown ids throw here, before the menu or the map is touched.
            default:
                throw new IllegalStateException("Unknown dialog ID = " + id);
        }
        if (notifyMenu) {
            mainActivity.getMenuController().markAnswered();
        }
        onDialogCanceled(id);
    }

	/**
	 * Ends a dialog by id. Ids -17, -8, -6 and -1 are exactly those whose own dialog, not the
	 * fallback, is shown with shouldPause still set. For these, a set paused flag is cleared first
	 * and onAppResume then runs. Every id then leaves the dialog map.
	 */
	public final void onDialogCanceled(int id) {
        boolean refreshApp = false;
        boolean wasPaused;
		// Read before the switch, so the reset below depends on the paused flag at entry.
		wasPaused = mainActivity.isPaused();
		switch (id) {
            case -22:
            case -21:
            case -20:
            case -15:
            case -14:
            case -12:
            case -11:
            case -9:
            case -7:
            case -4:
            case -3:
            case -2:
                break;
            case -17:
            case -8:
            case -6:
            case -1:
                refreshApp = true;
                break;
            default:
                throw new IllegalStateException("Unknown dialog ID = " + id);
        }
		if (refreshApp) {
            if (wasPaused) {
                mainActivity.resetPaused();
            }
			mainActivity.onAppResume();
        }
		// Removal runs for every known id, even one with no entry, and makes the id openable
		// again.
		mainActivity.getDialogs().remove(Integer.valueOf(id));
	}
}
