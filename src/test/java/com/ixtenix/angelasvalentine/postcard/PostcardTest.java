package com.ixtenix.angelasvalentine.postcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentine.MainRule;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostcardTest {

    @Rule
    public MainRule app = new MainRule();

    private Main main;
    private PostcardController controller;

    @Before
    public void setUp() throws Exception {
        main = app.start();
    }

    private PostcardView open() {
        controller = (PostcardController) main.openScreen(53218);
        MainRule.idle(1000);
        return controller.postcardView;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1);
        touch(view, MotionEvent.ACTION_UP, 1);
        MainRule.idle(500);
    }

    @Test
    public void explore() {
        PostcardView view = open();
        System.out.println("size " + view.getWidth() + "x" + view.getHeight() + " page " + view.getCurrentPage()
                + " pages " + view.viewPager.getChildCount() + " adapter " + view.viewPager.getAdapter());
        PostcardImageView page = view.getCurrentPostcardView();
        System.out.println("flow " + controller.flow.getCurrent() + " scene " + view.findViewById(R.id.postcardScene).getVisibility() + " active " + main.hasWindowFocus());
        System.out.println("text " + page.getText() + " focus " + page.editText.hasFocus());
        MainRule.idle(3500);
        System.out.println("after idle focus " + page.editText.hasFocus() + " kb " + main.keyboardShown);
        KeyCharacterMap map = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (KeyEvent k : map.getEvents(" Hi".toCharArray())) {
            main.dispatchKeyEvent(k);
        }
        System.out.println("typed " + page.getText());
        tap(view.nextButton);
        System.out.println("after next page " + view.getCurrentPage() + " prev text " + page.getText());
        tap(view.previousButton);
        tap(view.previousButton);
        tap(view.previousButton);
        System.out.println("after prev x2 page " + view.getCurrentPage());
        // swipe
        int w = view.viewPager.getWidth();
        long t = SystemClock.uptimeMillis();
        View vp = view.viewPager;
        float y = vp.getHeight() / 2f;
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.8f, y, 0));
        for (int i = 1; i <= 10; i++) {
            vp.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.8f - 0.06f * i), y, 0));
        }
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, w * 0.2f, y, 0));
        MainRule.idle(1000);
        System.out.println("after swipe page " + view.getCurrentPage());

        view.getCurrentPostcardView().editText.setText("Typed");
        tap(view.shareButton);
        MainRule.idle(500);
        File f = TalkingFriendsApplication.getShareImageFile();
        byte[] bytes;
        try { bytes = java.nio.file.Files.readAllBytes(f.toPath()); } catch (Exception ex) { throw new RuntimeException(ex); }
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        System.out.println("file " + f + " len " + f.length() + " bmp " + (b == null ? null : b.getWidth() + "x" + b.getHeight()));
        if (b != null) {
            System.out.println(Integer.toHexString(b.getPixel(5, 5)) + " " + Integer.toHexString(b.getPixel(160, 360)));
            int dark = 0;
            for (int x = 40; x < 280; x++) for (int yy = 300; yy < 420; yy++) if ((b.getPixel(x, yy) & 0xff) < 60 && ((b.getPixel(x, yy) >> 8) & 0xff) < 60) dark++;
            System.out.println("dark " + dark);
        }
        System.out.println("sheet " + controller.sharingList.isOpen() + " text " + controller.sharingList.getShareText()
                + " share enabled " + view.shareButton.isEnabled() + " children " + view.getChildCount());
        tap(view.findViewById(R.id.cardButtonClose));
        MainRule.idle(1000);
        System.out.println("closed: soft " + main.isSoftPaused() + " placeholder " + ((ViewGroup) main.findViewById(R.id.softViewPlaceholder)).getChildCount()
                + " scene " + main.findViewById(R.id.scene).getVisibility() + " promo " + main.getAdManager().getPromoScene().isShowing());
    }
}
