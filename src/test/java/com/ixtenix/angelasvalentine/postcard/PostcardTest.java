/*
 * Drives the postcard screen end to end under Robolectric with native graphics: each test starts
 * the main activity through MainRule, opens the postcard screen by id, then feeds it synthetic
 * touches and key events and checks paging, text restoration, the shared JPEG, the interstitial
 * request count and closing. The helpers share the controller field, which open() sets, so page(),
 * defaultText() and the tests' controller reads only work after open(). Every gesture helper idles
 * the main looper afterwards, so posted animations and delayed work finish before the assertions
 * run.
 */
package com.ixtenix.angelasvalentine.postcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentine.MainRule;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.state.action.ScreenAction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostcardTest {

    /**
     * JUnit only applies rules held in public fields.
     */
    @Rule
    public MainRule app = new MainRule();

    private Main main;
    /**
     * Set by open(); the page and text helpers and the tests reach postcards, postcardView,
     * sharingList and flow through it.
     */
    private PostcardController controller;

    @Before
    public void setUp() throws Exception {
        main = app.start();
    }

    /** Opens the postcard as the main screen's button does, and waits out the flash-in. */
    private PostcardView open() {
        // The cast relies on openScreen returning the postcard controller for this id; the last
        // test passes the same id to closeScreen.
        controller = (PostcardController) main.openScreen(53218);
        MainRule.idle(1000);
        return controller.postcardView;
    }

    private static void touch(View view, int action, long time, float x) {
        // Only x varies between calls; y is fixed at half the view's height, so every point lies
        // inside the view vertically.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        // Obtained events come from a pool, so each is handed back once it has been dispatched.
        e.recycle();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A 50 ms press at x=1 is far shorter than a long press, so the view treats it as a click;
        // the 100 ms idle lets the click and its posted work run.
        touch(view, MotionEvent.ACTION_DOWN, now, 1);
        touch(view, MotionEvent.ACTION_UP, now + 50, 1);
        MainRule.idle(100);
    }

    /** A finger drag across the pager, from one side to the other. */
    private static void swipe(View pager, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        touch(pager, MotionEvent.ACTION_DOWN, now, fromX);
        // Ten moves split the drag evenly, 10 ms apart: with width 1000, fromX 800 and toX 200,
        // move 1 is at 740 and move 10 at 200.
        for (int i = 1; i <= 10; i++) {
            touch(pager, MotionEvent.ACTION_MOVE, now + 10 * i, fromX + (toX - fromX) * i / 10);
        }
        // The up lands at toX 110 ms after the down, 10 ms after the last move; the one-second
        // idle then lets the page settle.
        touch(pager, MotionEvent.ACTION_UP, now + 110, toX);
        MainRule.idle(1000);
    }

    private void type(String text) {
        // Turns each character into the key events the virtual keyboard map produces, modifier
        // keys for capitals included, and sends them through the activity so they reach the
        // focused view.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            main.dispatchKeyEvent(key);
        }
    }

    private PostcardImageView page(int index) {
        return controller.postcards.get(index).getView();
    }

    private String defaultText(int index) {
        return controller.postcards.get(index).getText();
    }

    @Test
    public void nextPreviousAndASwipeChangeTheCardAndRestoreTheNeighboursTexts() {
        PostcardView view = open();
        // Index of the last card, the target of the backward wrap.
        int last = controller.postcards.size() - 1;
        assertEquals(0, view.getCurrentPage());

        // Editing a card and then leaving it must reset it: after each move, the card just left is
        // compared with its postcard's default text.
        page(0).editText.setText("Edited");
        tap(view.nextButton);
        assertEquals(1, view.getCurrentPage());
        assertEquals(defaultText(0), page(0).getText());

        page(1).editText.setText("Edited");
        tap(view.previousButton);
        assertEquals(0, view.getCurrentPage());
        assertEquals(defaultText(1), page(1).getText());

        // Previous on the first card wraps to the last, and next on the last back to the first.
        tap(view.previousButton);
        assertEquals(last, view.getCurrentPage());
        tap(view.nextButton);
        assertEquals(0, view.getCurrentPage());

        // Dragging the card to the left shows the next one.
        page(0).editText.setText("Edited");
        // The swipe is measured against the pager's laid-out width, so it covers 60% of it
        // whatever the layout size.
        float width = view.viewPager.getWidth();
        swipe(view.viewPager, width * 0.8f, width * 0.2f);
        assertEquals(1, view.getCurrentPage());
        assertEquals(defaultText(0), page(0).getText());
    }

    @Test
    public void typedTextIsSharedAsACompleteJpegWithThePostcardSubject() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PostcardView view = open();

        // After 3 s without input the card's text takes the focus, and typing goes there.
        MainRule.idle(3000);
        // The expected text is the default followed by the typed suffix, so typing appends at the
        // end instead of replacing the text.
        String typed = defaultText(0) + " Love, Tom";
        type(" Love, Tom");
        assertEquals(typed, page(0).getText());

        tap(view.shareButton);
        File file = TalkingFriendsApplication.getShareImageFile();
        // Reads back the file the share step wrote; its decoded size must match the postcard's
        // pixel dimensions, not the screen's.
        byte[] jpeg = Files.readAllBytes(file.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(dimen(R.dimen.nodpiPostcardWidth), image.getWidth());
        assertEquals(dimen(R.dimen.nodpiPostcardHeight), image.getHeight());
        // The text is drawn in black over the card's light background, inside the text area only.
        int left = dimen(R.dimen.nodpiPostcardTextMarginLeft);
        int top = dimen(R.dimen.nodpiPostcardTextMarginTop);
        int right = left + dimen(R.dimen.nodpiPostcardTextWidth);
        int bottom = top + dimen(R.dimen.nodpiPostcardTextHeight);
        // Pixels with luminance under 0.2 count as dark; each one must lie inside the half-open
        // text box [left, right) × [top, bottom), and more than 100 must exist, so the text was
        // drawn.
        int dark = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (Color.luminance(image.getPixel(x, y)) < 0.2f) {
                    dark++;
                    // The message gives the coordinates of the first dark pixel found outside the
                    // box.
                    assertTrue(x + "," + y, x >= left && x < right && y >= top && y < bottom);
                }
            }
        }
        assertTrue(dark > 100);

        assertTrue(controller.sharingList.isOpen());
        // The share text must begin with the typed text followed by a newline.
        assertTrue(controller.sharingList.getShareText().startsWith(typed + "\n"));
        // The capture copy is gone and the button works again.
        assertEquals(1, view.getChildCount());
        assertTrue(view.shareButton.isEnabled());

        // The first tap on an app saves the image, the next one sends it.
        View email = MainRule.shareButton(main, "Email");
        email.performClick();
        email.performClick();
        // Robolectric records activities started with startActivityForResult, so the send must go
        // through that call to be found here.
        Intent sent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(main.getString(R.string.postcard_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("com.android.email", sent.getComponent().getPackageName());
    }

    private int dimen(int id) {
        // getDimensionPixelSize rounds to whole pixels, the same values the image size and text
        // box are checked against.
        return main.getResources().getDimensionPixelSize(id);
    }

    @Test
    public void visitingEveryCardFiresTheInterstitialRequestOnce() {
        PostcardView view = open();
        // A one-element array lets the anonymous listener update a count the test can read.
        final int[] requests = {0};
        // Counts the requests on their way to the postcard's own handler.
        controller.flow.changeState(new ActionListener() {
            @Override
            public void handleAction(ScreenAction action, Object data, ActionListener caller) {
                if (action == PostcardAction.SHOW_INTERSTITIAL) {
                    requests[0]++;
                }
                // Forwarding to flowState keeps the postcard's own handling intact, so paging
                // still works while the requests are counted.
                controller.flowState.handleAction(action, data, caller);
            }
        }, null);

        // The loop taps next size()-1 times: with five cards, the count stays 0 before each of the
        // four taps and becomes 1 only after the tap that shows card 4.
        for (int card = 1; card < controller.postcards.size(); card++) {
            assertEquals(0, requests[0]);
            tap(view.nextButton);
        }
        assertEquals(1, requests[0]);
        // A new round of visits is needed for the next one.
        tap(view.nextButton);
        tap(view.previousButton);
        tap(view.previousButton);
        assertEquals(1, requests[0]);
    }

    @Test
    public void closeReturnsToTheMainScreenWithThePromoViewsBack() {
        // Fetched before opening so that its children can be counted after the close.
        ViewGroup placeholder = (ViewGroup) main.findViewById(R.id.softViewPlaceholder);
        PostcardView view = open();
        // While the postcard is open, the scene behind it is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.scene).getVisibility());
        tap(view.findViewById(R.id.cardButtonClose));
        assertEquals(0, placeholder.getChildCount());
        // Closing must also drop the controller's view reference.
        assertNull(controller.postcardView);
        assertFalse(main.isSoftPaused());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scene).getVisibility());
        assertTrue(main.getAdManager().getPromoScene().isShowing());
        assertTrue(main.getAdManager().getPromoVideo().isShowing());

        // Closed within the 3 s before the text takes the focus, nothing runs on the torn-down card.
        open();
        main.closeScreen(53218);
        // The 4 s idle outlasts the focus delay, so any task still posted for the closed card
        // would run here, before the checks below.
        MainRule.idle(4000);
        assertEquals(0, placeholder.getChildCount());
        assertFalse(main.isSoftPaused());
    }
}
