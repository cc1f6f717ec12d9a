/*
 * Runs the wardrobe screen. On open it inflates the layout and wires every sub-view to one shared
 * ActionDispatcher, whose listener is the layout's first state: the add-ons state on xlarge
 * layouts, the category state otherwise. It then shows the category page of a ViewFlipper, and the
 * public show* methods flip between the pages after that. onEvent handles add-on state changes and
 * additions from the EventBus, then hands each event on to the states. Offers are checked on a
 * background thread and their results posted to the UI thread. onClose undoes the registrations
 * and drops the view references, so views are only usable between onOpen and onClose.
 */
package com.ixtenix.talkingfriends.gui.view.wardrobe;

import android.app.Dialog;
import android.net.UrlQuerySanitizer;
import android.util.AndroidException;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.ui.lifecycle.ActivatableView;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnCategory;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.addon.AddOnState;
import com.ixtenix.talkingfriends.addon.AddOnStateChange;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.gui.BaseScreen;
import com.ixtenix.talkingfriends.gui.dialogs.MessageDialogs;
import com.ixtenix.talkingfriends.gui.dialogs.NeutralProxyAction;
import com.ixtenix.talkingfriends.gui.view.sharinglist.SharingListDialog;
import com.ixtenix.talkingfriends.gui.view.wardrobe.flow.AddOnListState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.flow.AddOnPreviewState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.flow.BuyGoldCoinsState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.flow.ImageSharingState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.flow.WardrobeAddOnsState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.flow.WardrobeCategoryState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.flow.WardrobeOfferState;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnCategoryItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.AddOnItem;
import com.ixtenix.talkingfriends.gui.view.wardrobe.model.WardrobeItemRegistry;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnPreviewView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeAddOnsView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeBuyGCView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeCategoriesView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeImageSharingView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeOffersView;
import com.ixtenix.talkingfriends.gui.view.wardrobe.view.WardrobeXlargeMainView;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.offers.OfferProvider;
import com.ixtenix.talkingfriends.offers.Offers;
import com.ixtenix.talkingfriends.state.action.ActionDispatcher;
import com.ixtenix.talkingfriends.state.action.ActionListener;
import com.ixtenix.talkingfriends.vca.GoldCoinsManager;
import com.ixtenix.talkingfriends.vca.VcaService;

import java.io.IOException;
import java.util.List;

import org.springframework.util.Assert;

public final class WardrobeScreen extends BaseScreen implements EventListener, OfferProvider.OfferListener {

    // Child indices of the view flipper
    private static int VIEW_CATEGORIES = 0;
    /**
     * Each index must match the child order in the flipper layout; switchToView also compares
     * them, and pages from VIEW_BUY_GC up get the push animations.
     */
    private static int VIEW_ADDONS = 1;
    private static int VIEW_PREVIEW = 2;
    private static int VIEW_IMAGE_SHARING = 3;
    private static int VIEW_BUY_GC = 4;
    private static int VIEW_OFFERS = 5;

    // Main screen components
    private View rootView;

    // Sub-view-controllers
    private WardrobeCategoryState categoryController;
    private AddOnListState detailController;
    private AddOnPreviewState previewController;
    private WardrobeAddOnsState addOnsController;
    private ImageSharingState imageSharingController;
    
    private BuyGoldCoinsState buyGCController;
    private WardrobeOfferState offersController;

    // Sub-views

    private WardrobeCategoriesView categoriesView;
    private WardrobeAddOnsView addOnsView;
    private WardrobeAddOnPreviewView addOnPreviewView;
    private WardrobeImageSharingView imageSharingView;
    private WardrobeBuyGCView buyGCView;
    /**
     * Package-private so the offer runnables can reach it; it is null while the screen is closed.
     */
    WardrobeOffersView offersView;
    private WardrobeXlargeMainView xlargeMainView;

    /**
     * Either addOnsController or categoryController, set once in the constructor; it gets the
     * FORWARD action when the screen opens.
     */
    private ActionListener actionHandler;
    private ViewGroup container;
    private ActionDispatcher actionDispatcher;
    private EventBus eventBus;
    private AddOnManager addOnManager;
    private MainProxy mainProxy;
    private SharingListDialog sharingList;
    private VcaService vcaManager;
    private IapPackManager productManager;
    private GoldCoinsManager vcaController;
    private WardrobeItemRegistry addOnMapper;

    private boolean showOnlyPaidItems;
    private boolean restricted;
    private boolean xlargeLayout;

	/**
	 * Set through setSelectedCategory; null means no add-on list is showing, and then onEvent
	 * updates no rows.
	 */
	private AddOnCategoryItem selectedCategory; // holds active category (if any)

    /**
     * Builds the screen's states over the app's managers; the xlarge layout runs from the add-ons
     * state, the phone layout from the category list.
     */
    public WardrobeScreen(MainProxy mainProxy) {
        super(mainProxy);
        this.mainProxy = mainProxy;
        container = mainProxy.getContentView();
        eventBus = mainProxy.getEventBus();
        addOnManager = mainProxy.getAddonManager();
        productManager = mainProxy.getIapPackManager();
        vcaManager = mainProxy.getVcaController();
        sharingList = new SharingListDialog(mainProxy, container);
        actionDispatcher = new ActionDispatcher();
        addOnMapper = new WardrobeItemRegistry();
        // Read once, this decides which states exist: on xlarge, categoryController and
        // detailController stay null, otherwise addOnsController does, which is why onEvent
        // null-checks them.
        xlargeLayout = mainProxy.getResources().getBoolean(R.bool.xlargeLayout);

        if (xlargeLayout) {
            addOnsController = new WardrobeAddOnsState(this);
            actionHandler = addOnsController;
        } else {
            categoryController = new WardrobeCategoryState(this);
            detailController = new AddOnListState(this);
            actionHandler = categoryController;
        }
        previewController = new AddOnPreviewState(this);
        imageSharingController = new ImageSharingState(this);
        buyGCController = new BuyGoldCoinsState(this);
        offersController = new WardrobeOfferState(this);
        // Sets up the offer provider that OfferCheckThread uses when the screen opens.
        Offers.init(mainProxy);
    }

    @Override
    public boolean canShow() {
        // The screen opens only after the VCA service reports ready.
        return vcaManager.isReady();
    }

    @Override
    protected void onOpen() {

        // Inflate main view from layout file
        rootView = activity.getLayoutInflater().inflate(R.layout.wardrobe, null);
        
        // Read when the screen opens, so setShowCoins must be called before that to take
        // effect here.
        if (showOnlyPaidItems) {
            View instructions = rootView.findViewById(R.id.gcBuyListNoAdsInstructions);
            instructions.setVisibility(View.VISIBLE);
        }

        // Get references to main sub-views
        categoryFlipper = (ViewFlipper) rootView.findViewById(R.id.wardrobeCategoryViewFlipper);

        // Taken before init so the offer runnables see a live view as soon as the check thread
        // starts.
        offersView = (WardrobeOffersView) rootView.findViewById(R.id.wardrobeOffersInclude);

        buyGCView = (WardrobeBuyGCView) rootView.findViewById(R.id.wardrobeBuyGCInclude);
        // Passed before init so the gold coin list is built with the paid-only setting.
        buyGCView.setShowOnlyPaidItems(showOnlyPaidItems);

        categoriesView = (WardrobeCategoriesView) rootView.findViewById(R.id.wardrobeCategoriesListInclude);
        addOnsView = (WardrobeAddOnsView) rootView.findViewById(R.id.wardrobeItemsListInclude);
        addOnPreviewView = (WardrobeAddOnPreviewView) rootView.findViewById(R.id.wardrobeItemPreviewInclude);
        imageSharingView = (WardrobeImageSharingView) rootView.findViewById(R.id.wardrobeImageSharingInclude);

        if (xlargeLayout) {
            xlargeMainView = (WardrobeXlargeMainView) rootView.findViewById(R.id.wardrobeXlargeMainView);
            // The layout flag may be set without this view in the inflated layout, so a missing
            // view is skipped rather than used.
            if (xlargeMainView != null) {
                xlargeMainView.getController().setActionDispatcher(actionDispatcher);
                xlargeMainView.getController().setActive(true);
            }
        }

        // Initialize add-on-to-view item mapper
        addOnMapper.load(addOnManager);

        // Every view gets the same dispatcher, so actions from any page reach the one current
        // listener.
        offersView.init(actionDispatcher);

        // Initialize the views.
        buyGCView.init(actionDispatcher);
        categoriesView.init(eventBus, actionDispatcher);
        addOnsView.initialize(eventBus, actionDispatcher);
        addOnPreviewView.initialize(eventBus, actionDispatcher);
        imageSharingView.findViews();

        // Installed only after all views are set up, so no action is dispatched to the listener
        // before the pages exist.
        actionDispatcher.setListener(actionHandler, WardrobeAction.FORWARD);

        container.addView(rootView);

        // Show default view
        categoryFlipper.setDisplayedChild(VIEW_CATEGORIES);
        // The category page is the flipper's first child and is activated by hand; switchToView
        // takes over activation from here on.
        categoriesView.activate();

        // These eight registrations must match the removals in onClose, or the closed screen keeps
        // getting events.
        eventBus.addListener(-302, this);
        eventBus.addListener(-300, this);
        eventBus.addListener(-400, this);
        eventBus.addListener(-150, this);
        eventBus.addListener(-151, this);
        eventBus.addListener(-10, this);
        eventBus.addListener(-1, this);
        eventBus.addListener(-6, this);

        MainProxy.sharedInstance.attach(activity);

        // The check runs off the UI thread; its results come back through startOffersLoading and
        // offersLoaded.
        new OfferCheckThread(this, "OfferCheck").start();
    }

    @Override
    public boolean handleBack() {
        // BACK is always consumed; what it does depends on the dispatcher's current listener, and
        // the restricted gold coin page closes the screen through handleRestrictedBack.
        actionDispatcher.dispatch(WardrobeAction.BACK);
        return true;
    }

    @Override
    protected void requestClose() {
        // Closing goes through the dispatcher too, so the current state can handle CLOSE before
        // anything is torn down.
        actionDispatcher.dispatch(WardrobeAction.CLOSE);
    }

    @Override
    protected void onClose() {

        eventBus.removeListener(-302, this);
        eventBus.removeListener(-300, this);
        eventBus.removeListener(-400, this);
        eventBus.removeListener(-150, this);
        eventBus.removeListener(-151, this);
        eventBus.removeListener(-10, this);
        eventBus.removeListener(-1, this);
        eventBus.removeListener(-6, this);

        // The listener is cleared before the views go away, so late actions do not reach a state
        // working on removed views.
        actionDispatcher.setListener(null, WardrobeAction.CLOSE);

        // Reset so a reopened screen does not update rows for a category from the last session.
        selectedCategory = null;

        categoryFlipper = null;
        // Nulling offersView makes offer callbacks that arrive after close do nothing.
        offersView = null;
        buyGCView = null;
        categoriesView = null;
        addOnsView = null;
        addOnPreviewView = null;
        imageSharingView = null;

        container.removeView(rootView);
        rootView = null;

        // Pairs with the attach in onOpen; the -6 and -1 events detach and attach in the same way
        // while the screen is open.
        MainProxy.sharedInstance.detach();
    }

    /**
     * Closes the screen rather than redrawing it: it shuts the sharing list, deactivates the
     * current page, then closes with an id chosen by the open mode.
     */
    public void updateView() {

        if (sharingList.isOpen()) {
            sharingList.close();
        }

        ((ActivatableView) categoryFlipper.getCurrentView()).deactivate();

        // showOnlyPaidItems wins over restricted; with both false the id is -1.
        int screenId;
        if (showOnlyPaidItems) {
            screenId = -2;
        } else if (restricted) {
            screenId = -3;
        } else {
            screenId = -1;
        }

        mainProxy.closeScreen(screenId);
    }

    @Override
    public void onEvent(int type, Object param) {

        // Only four event types get their own handling here; all registered types still go to the
        // states after the switch.
        switch (type) {

            // For this type, param is a list of add-on state changes, walked in order.
            case -302:
            
				@SuppressWarnings("unchecked")
                List<AddOnStateChange> stateChanges = (List<AddOnStateChange>) param;

                for (AddOnStateChange stateChange : stateChanges) {

                    AddOn addOn = stateChange.getAddOn();

                    // The first newly bought add-on that is ready to wear is enabled, and onEvent
                    // returns. Later changes in the list are skipped, and no sub-controller sees
                    // this event. One still to be installed is enabled by the user once READY.
                    if (!stateChange.getPreviousState().isBought() && stateChange.getAddOn().getState() == AddOnState.READY) {
                        addOnManager.enable(addOn);
                        return;

                    } else if (addOn.getState() == AddOnState.INSTALL_ERROR) {

                        // AndroidException is tested before IOException, and any other error,
                        // including null, falls through to the download message.
                        int errorString;
                        Exception installError = addOn.getInstallError();
                        if (installError instanceof AndroidException) {
                            // Low space
                            errorString = R.string.wardrobe_buttons_line_error_free_space;

                        } else if (installError instanceof IOException) {
                            // I/O Error
                            errorString = R.string.wardrobe_buttons_line_error_install;

                        } else {
                            // Download error
                            errorString = R.string.wardrobe_buttons_line_error_download;
                        }

                        // The dialog and its neutral action share the id -15, so the button acts
                        // on the same dialog it belongs to.
                        final NeutralProxyAction neutralAction = new NeutralProxyAction(mainProxy, -15);
                        final Dialog dialog = MessageDialogs.createMessageDialog(mainProxy, -1, errorString, neutralAction);

                        mainProxy.buildDialog(-15, dialog);
                    }

                    // Rows are only touched while an add-on list is open; the registry still lets
                    // any changed add-on be looked up.
                    if (selectedCategory != null) {
                        AddOnItem addOnItem = addOnMapper.getItem(addOn);

                        // Every add-on named in a state change must already be in the registry,
                        // either loaded in onOpen or added by the -300 event.
                        Assert.notNull(addOnItem);

                        // The "my items" list holds only installed add-ons, so it gains a row when
                        // one becomes installed and loses it when one is no longer installed. For
                        // example, an add-on going from not installed to installed is added, then
                        // refreshed below.
                        if (selectedCategory == addOnMapper.getMyItemsCategory()) {
                            if (!stateChange.getPreviousState().isInstalled() && addOn.getState().isInstalled()) {
                                addOnsView.addItem(addOnItem);
                            } else if (stateChange.getPreviousState().isInstalled() && !addOn.getState().isInstalled()) {
                                addOnsView.removeItem(addOnItem);
                            }
                        }

                        // Every change refreshes the row, including install errors and rows just
                        // added or removed.
                        addOnsView.refreshItem(addOnItem);
                    }
                }
                break;
                
            case -300:
            
                // The new add-on always joins the registry; its row is added only while a category
                // is open.
                {
                    // On-the-fly add-on addition.
                    AddOn addOn = (AddOn) param;
                    // For this type, param is the single new add-on, wrapped in an item built with
                    // the manager's URL builder.
                    AddOnItem addOnItem = new AddOnItem(addOn, addOnManager.getUrlBuilder());
                    addOnMapper.addItem(addOnItem);

                    // The row appears only if the add-on lists the open category's id in its
                    // category map; otherwise it shows up when a matching list is built from the
                    // registry.
                    if (selectedCategory != null && addOn.getCategoryMap().containsKey(selectedCategory.getId())) {
                        addOnsView.addItem(addOnItem);
                    }
                }
                break;                

            case -6:
                // Only MainProxy's attachment is changed here; the states still get this event
                // below.
                MainProxy.sharedInstance.detach();
                break;

            case -1:
                MainProxy.sharedInstance.attach(activity);
                break;
        }
        
        // Call event handlers

        previewController.onEvent(type, param);
        // Every event that does not return early reaches these states in this fixed order; the
        // layout-specific ones are null-checked because only one layout's set exists.
        buyGCController.onEvent(type, param);
        offersController.onEvent(type, param);

        if (categoryController != null) {
            categoryController.onEvent(type, param);
        }

        if (detailController != null) {
            detailController.onEvent(type, param);
        }

        if (addOnsController != null) {
            addOnsController.onEvent(type, param);
        }
    }

    // Action helper methods

    public void showOffers() {
        switchToView(VIEW_OFFERS);
    }

    public void showBuyGC() {
        switchToView(VIEW_BUY_GC);
    }

    public void showCategories() {
        switchToView(VIEW_CATEGORIES);
    }

    public void showAddOns() {
    	// The separate add-ons page is part of the phone flow only; on an xlarge layout this
    	// throws IllegalStateException.
    	Assert.state(!xlargeLayout);
        switchToView(VIEW_ADDONS);
    }

    public void showPreview() {
        switchToView(VIEW_PREVIEW);
    }

    public void showImageSharing() {
        switchToView(VIEW_IMAGE_SHARING);
    }

    /**
     * BACK on the gold coin page of the restricted wardrobe closes it.
     */
    public void handleRestrictedBack() {
        updateView();
    }

    /**
     * Does nothing when the page is already showing, so it is never deactivated and activated
     * again.
     */
    private void switchToView(int viewForIndex) {
        if (categoryFlipper.getDisplayedChild() != viewForIndex) {
            ((ActivatableView) categoryFlipper.getCurrentView()).deactivate();
            
            // Determine if push down animation is needed.
            int curIndex = categoryFlipper.getDisplayedChild();
            // Pages below VIEW_BUY_GC switch without animation; for example, categories (0) to
            // preview (2) is a plain switch.
            if (curIndex < VIEW_BUY_GC && viewForIndex < VIEW_BUY_GC) {
                showChild(viewForIndex);
            } else if (curIndex < viewForIndex) {
                // Going to a higher page pushes it down in; for example, add-ons (1) to buy gold
                // coins (4) uses push_down_in.
                showChildAnimated(viewForIndex,
                        AnimationUtils.loadAnimation(activity, R.anim.push_down_in),
                        AnimationUtils.loadAnimation(activity, R.anim.push_none));
            } else {
                // Going back down pushes the old page out; for example, offers (5) to categories
                // (0) uses push_down_out.
                showChildAnimated(viewForIndex,
                        AnimationUtils.loadAnimation(activity, R.anim.push_none),
                        AnimationUtils.loadAnimation(activity, R.anim.push_down_out));
            }

            ((ActivatableView) categoryFlipper.getCurrentView()).activate();

        }
    }

    // Offers Logic
    
    @Override
    public void startOffersLoading() {
        // Posted to the UI thread because the offer listener can be called from the check thread.
        activity.runOnUiThread(new OffersRefreshRunnable(this));
    }

    @Override
    public void offersLoaded(final List<OfferProvider.Offer> offers) {
        // The list is handed over as it is; OffersLoadedRunnable applies it on the UI thread.
        activity.runOnUiThread(new OffersLoadedRunnable(this, offers));
    }

    /**
     * Reads a category and an add-on IAP id from the URL's query and returns both objects, or null
     * if any manager is not ready or either value is missing or unknown.
     */
    public Pair<AddOnCategory, AddOn> findAddOnFromUrl(String urlString) {

        if (!vcaManager.isReady() || !addOnManager.isReady() || !productManager.isReady()) {
            return null;
        }

        // Parse string for add-on-category and add-on-id tags and values
        String categoryId = null;
        String addOnIapId = null;

        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(urlString);

        @SuppressWarnings("unchecked")
        List<UrlQuerySanitizer.ParameterValuePair> params = sanitizer.getParameterList();

        // Names match case-insensitively, and a repeated parameter keeps its last value; for
        // example, "category=c1&addon=a1&addon=a2" gives c1 and a2.
        for (UrlQuerySanitizer.ParameterValuePair pair : params) {
            if (pair.mParameter.equalsIgnoreCase("category")) {
                categoryId = pair.mValue;
            }
            if (pair.mParameter.equalsIgnoreCase("addon")) {
                addOnIapId = pair.mValue;
            }
        }

        if (categoryId == null || addOnIapId == null) {
            return null;
        }

        // Look up category and add-on
        AddOnCategory category = addOnManager.getCategories().get(categoryId);

        AddOn addOn = addOnManager.getAddOnsByIapId().get(addOnIapId);

        if (category == null || addOn == null) {
            return null;
        }

        return new Pair<AddOnCategory, AddOn>(category, addOn);
    }

	// Accesors

    public MainProxy getMainProxy() {
        return mainProxy;
    }

    public VcaService getVcaManager() {
        return vcaManager;
    }

    public AddOnManager getAddOnManager() {
        return addOnManager;
    }
    
    public IapPackManager getProductManager() {
        return productManager;
    }

    public GoldCoinsManager getVcaController() {
        // Asks the VCA service for its gold coins manager on each call.
        return vcaManager.getGoldCoinsManager();
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    public WardrobeCategoryState getCategoryController() {
        return categoryController;
    }

    public AddOnListState getDetailController() {
        return detailController;
    }

    public AddOnPreviewState getPreviewController() {
        return previewController;
    }

    public WardrobeAddOnsState getAddOnsController() {
        return addOnsController;
    }

    public ActionListener getActionHandler() {
        return actionHandler;
    }

    public ImageSharingState getImageSharingController() {
        return imageSharingController;
    }

    public WardrobeCategoriesView getCategoriesView() {
        return categoriesView;
    }

    public WardrobeAddOnsView getAddOnsView() {
        return addOnsView;
    }

    public WardrobeAddOnPreviewView getAddOnPreviewView() {
        return addOnPreviewView;
    }

    public WardrobeImageSharingView getImageSharingView() {
        return imageSharingView;
    }

    public WardrobeItemRegistry getAddOnMapper() {
        return addOnMapper;
    }
    
    public BuyGoldCoinsState getBuyGCController() {
        return buyGCController;
    }
    
    public WardrobeBuyGCView getBuyGCView() {
        return buyGCView;
    }
    
    public WardrobeOfferState getOffersController() {
        return offersController;
    }

    public WardrobeOffersView getOffersView() {
        return offersView;
    }
    
    public AddOnCategoryItem getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Set by the states as lists open and close; onEvent reads it to decide which rows to add,
     * remove or refresh.
     */
    public void setSelectedCategory(AddOnCategoryItem selectedCategory) {
        this.selectedCategory = selectedCategory;
    }
    
    /**
     * Besides the onOpen setup, this also makes updateView close with id -2.
     */
    public void setShowCoins(boolean showOnlyPaidItems) {
        this.showOnlyPaidItems = showOnlyPaidItems;
    }

    /**
     * When true and showOnlyPaidItems is false, updateView closes with id -3.
     */
    public void setShowAddOns(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public WardrobeXlargeMainView getXlargeMainView() {
        return xlargeMainView;
    }

    public SharingListDialog getSharingList() {
        return sharingList;
    }
}
