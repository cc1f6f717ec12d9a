/*
 * Each test starts the app through MainRule, waits until add-ons, IAP packs and the coin
 * controller are ready, then drives the wardrobe with clicks, synthetic touches and back presses.
 * The screen is a ViewFlipper. Its displayed child tells which page shows, as the assertions use
 * them: 0 categories, 2 the add-on preview pager, 3 sharing, 4 the coin shop, 5 offers. Clicks
 * post their work to the main looper, so almost every step is followed by idle(). Work that ends
 * on other threads, such as downloads, previews, offers and coin credits, is polled with waitFor.
 * Views are laid out at 480x800 before preview pages are looked up, so the pager's pages exist.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.e;
import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentine.MainRule;
import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.Layer;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeBuyGCItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnPreviewPageView;
import com.ixtenix.talkingfriends.offers.OfferProvider;
import com.ixtenix.talkingfriends.vca.GoldCoinsPack;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The wardrobe as the app builds it, against the local backend: open, browse, buy, install, equip,
 * recycle, share, buy coins, offers, back.
 */
@RunWith(RobolectricTestRunner.class)
public class WardrobeScreenTest {

    @Rule
    public MainRule app = new MainRule();

    private Main main;
    private WardrobeScreen wardrobe;

    @Before
    public void setUp() throws Exception {
        // Gives external storage 100000 total, free and available blocks, so storage checks made
        // while add-ons are handled find room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        main = app.start();
        // These managers load asynchronously. Without this wait the wardrobe could open with no
        // add-ons, no packs or no account.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.getAddonManager().isReady() && main.getIapPackManager().isReady()
                        && main.getVcaController().isReady();
            }
        });
        wardrobe = main.getWardrobeView();
    }

    @Test
    public void opensOnCategoriesWithBalanceAndBackWalksBackToClose() throws Exception {
        credit(120);
        open();
        assertEquals(0, flipper().getDisplayedChild());
        // The 120 coins credited before opening show in the categories page header. The list holds
        // three categories.
        assertEquals("120", headerAmount(R.id.wardrobeCategoriesListInclude));
        ListView categories = (ListView) page(0).findViewById(R.id.wardrobeCategoryList);
        assertEquals(3, categories.getAdapter().getCount());

        // "Dresses" skips its add-on list (showIndexList false) and opens the pager on its add-on.
        openCategory("dresses");
        assertEquals(2, flipper().getDisplayedChild());
        // The footer's texts are joined with "|", so removing the separators gives position/size:
        // 1/1 for the single dress.
        assertEquals("1/1", MainRule.texts(page(2).findViewById(R.id.wardrobeItemFooterLayout)).replace("|", ""));

        // Dresses opened no list page, so the first back goes straight from the pager to
        // categories.
        main.onBackPressed();
        idle();
        assertEquals(0, flipper().getDisplayedChild());
        assertTrue(wardrobe.isShown());

        // The second back closes the wardrobe, and the main screen must not be left soft-paused.
        main.onBackPressed();
        assertFalse(wardrobe.isShown());
        assertFalse(main.isSoftPaused());
    }

    /** Drawn as the start draws it (native graphics), where served pictures need java.io opened. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buysInstallsEquipsSharesAndRecyclesAnAddOn() throws Exception {
        credit(100);
        open();
        openCategory("hats");
        AddOn hat = addOn("hat_red");

        WardrobeAddOnPreviewPageView page = pageOf(hat);
        // Clicking the price line buys with coins. 100 − 80 = 20 is the price of hat_red.
        page.findViewById(R.id.wardrobeItemPriceLine).performClick();
        idle();
        assertTrue(hat.getState().isBought());
        assertEquals(80, balance());
        // The download and unpack finish in the background. READY is the installed state before
        // the hat is worn.
        waitForState(hat, AddOnState.READY);

        // These buttons react to touch events rather than performClick, hence touch(). The Off
        // button moves the add-on to ENABLED, and the On button back to READY.
        touch(pageOf(hat).findViewById(R.id.wardrobeItemButtonsLineOffButton));
        assertEquals(AddOnState.ENABLED, hat.getState());
        // Worn: the scene draws the hat's unpacked frame over the background and the character.
        List<Layer> layers = Engine.getInstance().getLayers();
        // While the hat is worn the scene has three layers, with the hat's frame at index 2, 320
        // px wide. Taking it off leaves two layers.
        assertEquals(3, layers.size());
        assertTrue(layers.get(2).getPath().contains("/hat_red/"));
        assertEquals(320, layers.get(2).loadBitmap(main, false).getWidth());
        touch(pageOf(hat).findViewById(R.id.wardrobeItemButtonsLineOnButton));
        assertEquals(AddOnState.READY, hat.getState());
        assertEquals(2, Engine.getInstance().getLayers().size());

        // Share: once the preview image is there, the sharing page opens on the JPEG.
        final WardrobeAddOnPreviewPageView loaded = pageOf(hat);
        // Sharing needs the preview picture, so the test waits for the page's drawable to load.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded.getDrawable() != null;
            }
        });
        touch(loaded.findViewById(R.id.wardrobeItemButtonsLineShareButton));
        assertEquals(3, flipper().getDisplayedChild());
        assertTrue(wardrobe.getSharingList().isShown());
        File shared = TalkingFriendsApplication.getShareImageFile();
        InputStream in = new FileInputStream(shared);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the shared file is a JPEG.
        assertEquals(0xFF, in.read());
        assertEquals(0xD8, in.read());
        in.close();
        // Back steps out of the share sheet, then off the sharing page to the preview.
        for (int i = 0; i < 3 && flipper().getDisplayedChild() == 3; i++) {
            main.onBackPressed();
            idle();
        }
        assertFalse(wardrobe.getSharingList().isShown());
        assertEquals(2, flipper().getDisplayedChild());

        // Recycle, after confirming: sold back for the return price.
        touch(pageOf(hat).findViewById(R.id.wardrobeItemButtonsLineRecycleButton));
        // Recycling asks first. The newest dialog's positive button confirms.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AddOnState.NOT_BOUGHT, hat.getState());
        // The refund is read from the add-on itself, so the expected balance is 80 plus whatever
        // calculateReturnPrice gives.
        assertEquals(80 + hat.calculateReturnPrice(), balance());
    }

    @Test
    public void recyclingTheLastOfMyItemsLeavesThePreview() throws Exception {
        credit(100);
        open();
        openCategory("hats");
        AddOn hat = addOn("hat_red");
        pageOf(hat).findViewById(R.id.wardrobeItemPriceLine).performClick();
        waitForState(hat, AddOnState.READY);
        // After the purchase, back returns to categories so myitems can be opened.
        main.onBackPressed();
        idle();

        openCategory("myitems");
        assertEquals(2, flipper().getDisplayedChild());
        // myitems holds only the hat just bought, shown as "/1".
        assertEquals("/1", ((TextView) page(2).findViewById(R.id.wardrobeItemFooterTextCategorySize)).getText().toString());
        touch(pageOf(hat).findViewById(R.id.wardrobeItemButtonsLineRecycleButton));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AddOnState.NOT_BOUGHT, hat.getState());
        // Recycling the only item empties the category, so the wardrobe returns to the category
        // list at page 0.
        assertEquals(0, flipper().getDisplayedChild());
    }

    @Test
    public void anAddOnBoughtOfflineAndInstalledFromMyItemsHasOnePage() throws Exception {
        credit(100);
        open();
        openCategory("hats");
        AddOn hat = addOn("hat_red");
        // With no active network the purchase goes through without a download, leaving
        // BOUGHT_NOT_INSTALLED.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pageOf(hat).findViewById(R.id.wardrobeItemPriceLine).performClick();
        idle();
        assertEquals(AddOnState.BOUGHT_NOT_INSTALLED, hat.getState());
        main.onBackPressed();
        idle();
        openCategory("myitems");
        // Installing from myitems goes through the download button on the item's page.
        pageOf(hat).findViewById(R.id.wardrobeItemButtonsLineDownloadButton).performClick();
        waitForState(hat, AddOnState.READY);
        // After the install, the pager must still show a single page (1/1), not two pages for the
        // same item.
        assertEquals("1/1", MainRule.texts(page(2).findViewById(R.id.wardrobeItemFooterLayout)).replace("|", ""));
    }

    /** An add-on that arrives while no category is open joins its category once that opens. */
    @Test
    public void anAddOnArrivingOnTheCategoryListIsInItsCategory() throws Exception {
        credit(30);
        open();
        AddOn red = addOn("hat_red");
        // The new add-on copies red's category map and picture URLs, so it lands in the same
        // category and its pictures come from the served files.
        AddOn blue = new AddOn("hat_blue", null, null, 0, new HashMap<>(red.getCategoryMap()), new HashSet<String>(),
                "Blue hat", null, red.getIconUrl(), null, 3, null, red.getPreviewOffUrl(), red.getPreviewOnUrl(),
                red.getThumbnailUrl(), 30, 50, 10, null, null, null, "hat_blue", null);
        // The event is fired while only the category list is showing. The hats category opened
        // afterwards must count the new add-on as its third ("/3").
        main.getEventBus().fireEvent(-300, blue);
        openCategory("hats");
        assertEquals("/3", ((TextView) page(2).findViewById(R.id.wardrobeItemFooterTextCategorySize)).getText().toString());
        // With the 30 coins credited, purchase marks the blue hat bought.
        main.getAddonManager().purchase(blue);
        assertTrue(blue.getState().isBought());
    }

    @Test
    public void tooFewCoinsOpensTheCoinShopWherePaidPacksStayUnpaid() throws Exception {
        open();
        openCategory("hats");
        AddOn hat = addOn("hat_crown");
        // hat_crown costs more than the empty balance, so the click opens the coin shop (page 4)
        // and nothing is bought.
        pageOf(hat).findViewById(R.id.wardrobeItemPriceLine).performClick();
        idle();
        assertEquals(4, flipper().getDisplayedChild());
        assertFalse(hat.getState().isBought());

        // row() gives -1 when the pack is missing, so a non-negative value means the paid pack is
        // listed.
        int stack = row(GoldCoinsPack.STACK);
        assertTrue("a paid pack is offered", stack >= 0);
        // Without setPurchaseResult(PURCHASED) the paid pack is not paid: the balance stays 0 and
        // the shop stays open.
        packs().getAdapter().getView(stack, null, packs()).performClick();
        idle();
        assertEquals(0, balance());
        assertEquals(4, flipper().getDisplayedChild());

        // Coins that arrive while the shop is open buy the add-on it was opened for.
        credit(60);
        idle();
        assertTrue(hat.getState().isBought());
        assertEquals(10, balance());
        assertEquals(2, flipper().getDisplayedChild());
    }

    @Test
    public void theReminderRowOnYesCreditsItsPackOnceAndIsGone() throws Exception {
        openCoinShop();
        packs().getAdapter().getView(row(GoldCoinsPack.DAILY_REMINDER), null, packs()).performClick();
        // The reminder row opens the dialog that main keeps under -20. Its yes button credits 10
        // coins and removes the row.
        AlertDialog reminder = (AlertDialog) main.getDialogs().get(-20);
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(10, balance());
        assertEquals(-1, row(GoldCoinsPack.DAILY_REMINDER));

        // Two backs close the wardrobe. Reopening the shop must neither bring the row back nor
        // credit again.
        main.onBackPressed();
        main.onBackPressed();
        idle();
        openCoinShop();
        assertEquals(-1, row(GoldCoinsPack.DAILY_REMINDER));
        assertEquals(10, balance());
    }

    @Test
    public void aPaidPackTappedOfflineShowsTheNoConnectionMessageAndBuysNothing() throws Exception {
        openCoinShop();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // PURCHASED is set so that only the missing connection can stop the buy. The finally block
        // resets CANCELED, because the result is set through a static call and would otherwise
        // leak into later tests.
        BillingService.setPurchaseResult(e.PURCHASED);
        try {
            packs().getAdapter().getView(row(GoldCoinsPack.STACK), null, packs()).performClick();
            idle();
        } finally {
            BillingService.setPurchaseResult(e.CANCELED);
        }
        // The dialog kept under -11 must be showing, and no coins are credited.
        assertTrue(main.getDialogs().get(-11).isShowing());
        assertEquals(0, balance());
    }

    @Test
    public void backFromTheOffersShowsTheCoinShopRebuilt() throws Exception {
        openCoinShop();
        // The pack in row 1 is kept so it can be compared with row 0 after the shop is rebuilt.
        Object second = ((WardrobeBuyGCItem) packs().getAdapter().getItem(1)).getGoldCoinsPack();
        wardrobe.getActionDispatcher().dispatch(WardrobeAction.OPEN_OFFERS);
        idle();
        main.onBackPressed();
        idle();
        assertEquals(4, flipper().getDisplayedChild());
        // Each build moves the free packs on by one.
        assertSame(second, ((WardrobeBuyGCItem) packs().getAdapter().getItem(0)).getGoldCoinsPack());
    }

    @Test
    public void offersLoadAndACompletedOfferCreditsCoins() throws Exception {
        open();
        // Page 5 is in the flipper before it is shown, so its list can be polled for the two
        // served offers.
        final ListView offers = (ListView) page(5).findViewById(R.id.wardrobeOffersListView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return offers.getAdapter().getCount() == 2;
            }
        });
        // The header currency area opens the coin shop. From there OPEN_OFFERS moves to page 5.
        page(0).findViewById(R.id.wardrobeHeaderCurrencyLayout).performClick();
        idle();
        assertEquals(4, flipper().getDisplayedChild());
        wardrobe.getActionDispatcher().dispatch(WardrobeAction.OPEN_OFFERS);
        idle();
        assertEquals(5, flipper().getDisplayedChild());

        OfferProvider.Offer quiz = (OfferProvider.Offer) offers.getAdapter().getItem(0);
        assertEquals("Love quiz", quiz.title);
        // The offer's link opens as a started activity with that link as its data.
        offers.performItemClick(offers.getAdapter().getView(0, null, offers), 0, 0);
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(quiz.link, started.getDataString());

        // The user completes the offer; the next opening of the wardrobe turns its points into coins.
        HttpURLConnection done = (HttpURLConnection) new URL(quiz.link).openConnection();
        // The server must accept the completion request with 200.
        assertEquals(200, done.getResponseCode());
        done.disconnect();
        main.onBackPressed();
        main.onBackPressed();
        idle();
        assertFalse(wardrobe.isShown());
        open();
        // The credit arrives asynchronously after reopening, so the balance is polled until it
        // equals the offer's points.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return balance() == quiz.points;
            }
        });
    }

    // helpers

    private void open() {
        // openScreen(-1) must return the same wardrobe instance that setUp fetched.
        assertSame(wardrobe, main.openScreen(-1));
        idle();
    }

    private void openCoinShop() {
        open();
        page(0).findViewById(R.id.wardrobeHeaderCurrencyLayout).performClick();
        idle();
        assertEquals(4, flipper().getDisplayedChild());
    }

    private ListView packs() {
        return (ListView) page(4).findViewById(R.id.wardrobeBuyGCList);
    }

    /** The coin shop's row of the pack, or -1. */
    private int row(GoldCoinsPack pack) {
        // Compares by identity against the pack constant. The adapter is read again on every try.
        for (int i = 0; i < packs().getAdapter().getCount(); i++) {
            if (((WardrobeBuyGCItem) packs().getAdapter().getItem(i)).getGoldCoinsPack() == pack) {
                return i;
            }
        }
        return -1;
    }

    private void credit(int coins) {
        // Credits from a receipt with id "test" and a null second argument, then idles so the
        // headers update.
        main.getVcaController().creditGoldCoinsFromReceipt("test", null, coins);
        idle();
    }

    private int balance() {
        return main.getVcaController().getAccount().getBalance();
    }

    private ViewFlipper flipper() {
        return (ViewFlipper) main.findViewById(R.id.wardrobeCategoryViewFlipper);
    }

    private View page(int index) {
        return flipper().getChildAt(index);
    }

    private String headerAmount(int pageId) {
        // Every page has its own header, so the page root's id selects which amount text is read.
        return ((TextView) main.findViewById(pageId).findViewById(R.id.wardrobeHeaderCurrencyTextCurrentAmount)).getText().toString();
    }

    private AddOn addOn(String id) {
        // Searches the IAP-keyed map by add-on id and fails the test when no add-on has that id.
        for (AddOn addOn : main.getAddonManager().getAddOnsByIapId().values()) {
            if (addOn.getId().equals(id)) {
                return addOn;
            }
        }
        throw new AssertionError("no add-on " + id);
    }

    /**
     * Builds the matching category row from the adapter and clicks it. It then idles and lays out,
     * so the page it opens has its views. It fails when no row has this id.
     */
    private void openCategory(String id) {
        ListView list = (ListView) page(0).findViewById(R.id.wardrobeCategoryList);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem) adapter.getItem(i)).getId().equals(id)) {
                adapter.getView(i, null, list).performClick();
                idle();
                layout();
                return;
            }
        }
        fail("no category " + id);
    }

    private WardrobeAddOnPreviewPageView pageOf(AddOn addOn) {
        // Layout comes first so the preview pager's pages exist. The add-on is mapped to its item,
        // and that item's page must be found.
        layout();
        AddOnItem item = wardrobe.getAddOnMapper().getItem(addOn);
        WardrobeAddOnPreviewPageView page = wardrobe.getAddOnPreviewView().findPageView(item);
        assertNotNull("a page for " + addOn.getId(), page);
        return page;
    }

    /**
     * Sends a DOWN and an UP at the same moment at (1,1), then idles so the work the button posts
     * runs.
     */
    private void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private void waitForState(final AddOn addOn, final AddOnState state) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return addOn.getState() == state;
            }
        });
    }

    private void layout() {
        View root = main.getWindow().getDecorView();
        // Both dimensions are EXACTLY, so every view gets a size within a 480x800 window.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Runs the tasks due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 20 s, idling and sleeping 20 ms between tries. The deadline is checked only
     * after a miss, so a condition that is already true always passes.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
