/*
 * Static helpers that turn URLs and share requests into Android intents and start them.
 * handleAction chooses an intent from the URI's scheme or host, starts it, tells the optional
 * close listener and returns the ClickActionType it chose. openUri, sendEmail and share each build
 * their own intent. Where the context may not be an activity they add FLAG_ACTIVITY_NEW_TASK,
 * which starting an activity from a non-activity context requires. None of them catches
 * ActivityNotFoundException.
 */
package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens action URLs, mails and shares through the apps of the device.
 */
public final class ActionHandler {

    /**
     * Opens the URL in the app that fits it (messaging for o7msg/sms, mail for mailto, the store
     * for market links, else the browser), tells the listener to close and says what it opened.
     * A request code of 0 or more starts the app for a result.
     */
    public static ClickActionType handleAction(Activity activity, Uri uri, ActionCloseListener listener,
            int requestCode) {
        // A missing scheme becomes empty and falls through to the browser branch. Lowercasing
        // makes SMS: and sms: match alike.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        ClickActionType type;
        Intent intent;
        if (scheme.equals("o7msg") || scheme.equals("sms") || scheme.equals("smsto")) {
            type = ClickActionType.O7MSG;
            String ssp = uri.getSchemeSpecificPart();
            int q = ssp.indexOf('?');
            // For smsto:123?body=Hi the scheme-specific part is 123?body=Hi, and the text before
            // the question mark gives the recipient, smsto:123.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (q < 0 ? ssp : ssp.substring(0, q))));
            if (q >= 0) {
                // Putting the query after a hierarchical URI lets getQueryParameter parse it,
                // since an opaque sms URI yields none. body=Hi gives Hi, already decoded.
                String body = Uri.parse("x://x" + ssp.substring(q)).getQueryParameter("body");
                if (body != null) {
                    // sms_body is the extra that messaging apps read for the prefilled text. It is
                    // left unset when the URL carries no body.
                    intent.putExtra("sms_body", body);
                }
            }
        } else if (scheme.equals("mailto")) {
            type = ClickActionType.EMAIL;
            intent = new Intent(Intent.ACTION_SENDTO, uri);
        } else if (scheme.equals("market") || "play.google.com".equals(uri.getHost())) {
            type = ClickActionType.MARKET;
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            type = ClickActionType.BROWSER;
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        // A negative code such as -1 starts the activity without a result. A code of 0 or more
        // comes back to the activity's onActivityResult with that same code.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        // The listener hears onClose only after the start call returns, and never if that call
        // throws.
        if (listener != null) {
            listener.onClose();
        }
        return type;
    }

    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The activity result of the mail app. */
    public static final int NEWSLETTER_REQUEST = 9;

    /**
     * Opens the mail app with the mail filled in. Throws ActivityNotFoundException when there is
     * none.
     */
    public static void sendEmail(Context context, String to, String subject, String body) {
        // A null recipient gives a bare mailto: with no address. The address also goes into
        // EXTRA_EMAIL for apps that read the extra instead of the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to == null ? "" : to)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (context instanceof Activity) {
            // The return from the mail app restarts the newsletter poll (activity result 9).
            ((Activity) context).startActivityForResult(intent, NEWSLETTER_REQUEST);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Offers the text and the file to the apps that can send them (MMS among them).
     */
    public static void share(Context context, String text, Uri stream, String mimeType, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The same text goes into both EXTRA_TEXT and sms_body, so general share targets and
        // messaging apps both prefill it.
        intent.putExtra("sms_body", text);
        // Without a stream only the text is offered, but the MIME type still decides which apps
        // are listed.
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
        }
        // A chooser lists every matching app each time instead of jumping to a remembered default.
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
