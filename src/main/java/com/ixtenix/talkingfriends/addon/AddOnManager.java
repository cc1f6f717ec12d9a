/*
 * Keeps the add-on catalog and each add-on's buy, install and enable lifecycle, and announces
 * every change as event -302 with a list of AddOnStateChange records holding the prior states.
 * load starts an AddOnCatalogLoader on the TaskExecutor, and setCatalog installs a catalog; until
 * setCatalog has assigned both categories and addOnsByIapId, isReady is false and billing events
 * -201 and -202 are dropped. Bought add-ons live in boughtAddOns and the My items category,
 * enabled ones in enabledAddOns in enable order, and enable, disable, sell and sellUpTo save the
 * enabled ids to preferences on a background task. purchase, install, update and delete use the
 * downloader created in setCatalog, so they need a catalog first.
 */
package com.ixtenix.talkingfriends.addon;

import android.content.Context;

import com.ixtenix.funnetworks.util.TaskExecutor;
import com.ixtenix.talkingfriends.Analytics;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.download.AddOnDownloadItem;
import com.ixtenix.talkingfriends.download.AddOnDownloader;
import com.ixtenix.talkingfriends.download.DownloadListener;
import com.ixtenix.talkingfriends.download.InstallState;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;
import com.ixtenix.talkingfriends.vca.VcaService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

/**
 * Add-on manager.
 */
public class AddOnManager implements EventListener {

    private static final String logTag = AddOnManager.class.getName();

    /**
     * AddOnInstallListener, AddOnDeleteThread and EnabledAddOnsSaver read context, dispatcher and
     * installer directly, so these stay package-private.
     */
    Context context;
    EventBus dispatcher;
    /**
     * Null until setCatalog creates it.
     */
    AddOnDownloader installer;

    private AddOnUrlBuilder urlBuilder;
    /**
     * Null when the catalog has no category with id "myitems"; the key is still put into each
     * bought add-on's category map.
     */
    private AddOnCategory myItemsCategory;
    /**
     * Milliseconds; AddOnInstallListener sends a progress event only when more time than this has
     * passed since its last one.
     */
    private long progressInterval;

    /**
     * Insertion order is purchase or restore order, which sellUpTo walks, so the earliest bought
     * add-ons are sold first.
     */
    private LinkedHashSet<AddOn> boughtAddOns;
    /**
     * Oldest enabled first; disableOverLimit removes from the head, and every entry must be in
     * state ENABLED.
     */
    protected LinkedList<AddOn> enabledAddOns;
    /**
     * Keyed by IAP id, or by add-on id when an add-on has none; null until setCatalog.
     */
    private LinkedHashMap<String, AddOn> addOnsByIapId;
    private LinkedHashMap<String, AddOnCategory> categories;
    /**
     * The most recently queued preferences save, cancelled when a newer one is queued.
     */
    private Runnable saveTask;
    /**
     * IAP id looked up when event -201 arrives with true.
     */
    private String pendingIapId;

    private VcaService vcaService;

    /**
     * Registers for the billing events -201 and -202. The catalog arrives later through load().
     */
    public AddOnManager(MainProxy mainProxy, EventBus dispatcher, VcaService vcaService) {
        this.context = mainProxy;
        this.dispatcher = dispatcher;
        this.vcaService = vcaService;
        // Progress events are throttled to at most one per 500 ms.
        progressInterval = 500;
        boughtAddOns = new LinkedHashSet<AddOn>();
        enabledAddOns = new LinkedList<AddOn>();
        // Both registrations are undone in release.
        dispatcher.addListener(-201, this);
        dispatcher.addListener(-202, this);
    }

    /**
     * Fetches the catalog from the backend on the background worker.
     */
    public final void load() {
        TaskExecutor.getInstance().execute(new AddOnCatalogLoader(this));
    }

    /**
     * Leaves the bus: this manager's and its downloader's events go to the next activity's
     * manager.
     */
    public final void release() {
        dispatcher.removeListener(-201, this);
        dispatcher.removeListener(-202, this);
        // The downloader exists only after setCatalog, so release before a catalog skips its -1,
        // -2 and -6 registrations.
        if (installer != null) {
            dispatcher.removeListener(-1, installer);
            dispatcher.removeListener(-2, installer);
            dispatcher.removeListener(-6, installer);
        }
    }

    /**
     * Main thread: builds the URL builder and the downloader, the categories and add-ons, then
     * restores the bought add-ons from the VCA stock and the enabled ones from prefs.
     */
    final void setCatalog(AddOnCatalogLoader.Catalog catalog) {
        AddOnCatalogLoader.UrlSettings urls = catalog.urlBuilder;
        // disableOverLimit reads the enabled-add-on limit from this builder, and the downloader
        // uses it too.
        urlBuilder = new AddOnUrlBuilder(context, urls.baseUrl, urls.animationVersion, urls.iconVersion, urls.revision2);
        installer = new AddOnDownloader((MainProxy) context, dispatcher, urlBuilder);
        // Duplicate category ids keep the last category, at the position of the first.
        LinkedHashMap<String, AddOnCategory> categoryMap = new LinkedHashMap<String, AddOnCategory>();
        for (AddOnCategory category : catalog.categories) {
            categoryMap.put(category.getId(), category);
        }
        myItemsCategory = categoryMap.get("myitems");
        Map<String, AddOn> byId = new LinkedHashMap<String, AddOn>();
        LinkedHashMap<String, AddOn> byIapId = new LinkedHashMap<String, AddOn>();
        // catalog.addOns and catalog.addOnCategoryIds are parallel lists: entry i of the second
        // names the categories of add-on i, and an unknown id maps to null.
        for (int i = 0; i < catalog.addOns.size(); i++) {
            AddOn addOn = catalog.addOns.get(i);
            for (String categoryId : catalog.addOnCategoryIds.get(i)) {
                addOn.getCategoryMap().put(categoryId, categoryMap.get(categoryId));
            }
            byId.put(addOn.getId(), addOn);
            // An add-on without IAP id is stored under its own id; for equal keys the later add-on
            // replaces the earlier.
            byIapId.put(addOn.getIapId() != null ? addOn.getIapId() : addOn.getId(), addOn);
        }
        // Stock ids missing from the catalog are skipped, and add returns false for a repeated id,
        // so each bought add-on is restored once.
        for (String id : vcaService.getAddOnStock()) {
            AddOn addOn = byId.get(id);
            if (addOn != null && boughtAddOns.add(addOn)) {
                InstallState installState = installer.getInstallState(addOn);
                // Unlike the switch in purchase, any state other than the two installed ones maps
                // to BOUGHT_NOT_INSTALLED instead of throwing.
                addOn.setState(installState == InstallState.INSTALLED ? AddOnState.READY
                        : installState == InstallState.INSTALLED_BUT_UPDATABLE ? AddOnState.TO_UPDATE : AddOnState.BOUGHT_NOT_INSTALLED);
                addOn.getCategoryMap().put("myitems", myItemsCategory);
            }
        }
        // Reads the comma-separated ids written by EnabledAddOnsSaver; "" when nothing was saved,
        // which splits into an empty array.
        String enabled = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("addOns.enabled", "");
        for (String id : StringUtils.commaDelimitedListToStringArray(enabled)) {
            AddOn addOn = byId.get(id);
            // Only bought, installed, up-to-date add-ons are re-enabled, in saved order, so "a,b"
            // makes a the oldest enabled. Other ids are dropped from enabledAddOns without
            // rewriting preferences.
            if (addOn != null && addOn.getState() == AddOnState.READY) {
                addOn.setState(AddOnState.ENABLED);
                enabledAddOns.add(addOn);
            }
        }
        // Assigned last, so isReady turns true only after everything above is built.
        categories = categoryMap;
        addOnsByIapId = byIapId;
    }

    /**
     * Copies the ids in enable order before handing them to the background task, so later changes
     * to enabledAddOns cannot alter what gets written. Any earlier pending save is cancelled first, so
     * the newest list is the one meant to be stored.
     */
    private void saveEnabledAddOns() {
        List<String> enabled = new ArrayList<String>(enabledAddOns.size());
        for (AddOn addOn : enabledAddOns) {
            enabled.add(addOn.getId());
        }
        if (saveTask != null) {
            TaskExecutor.getInstance().cancel(saveTask);
        }
        // The saver gets the copied id list and writes it on a TaskExecutor thread.
        saveTask = new EnabledAddOnsSaver(this, enabled);
        TaskExecutor.getInstance().execute(saveTask);
    }

    /**
     * Marks an add-on as bought, adds it to the My items category and notifies listeners of the state change.
     *
     * @param addOn
     */
    public final void purchase(AddOn addOn) {

        // Spring's Assert.state throws IllegalStateException when false. An add-on in the "drinks"
        // category may be bought again while already bought.
        Assert.state(!addOn.getState().isBought() || addOn.getCategoryMap().containsKey("drinks"), "Add-on is already bought: " + addOn);

        AddOnState state = addOn.getState();

        // The new state depends on what the downloader finds on disk, so an add-on already
        // installed becomes READY without a download.
        InstallState installState = installer.getInstallState(addOn);
        switch (installState) {
            case INSTALLED:
                addOn.setState(AddOnState.READY);
                break;
            case INSTALLED_BUT_UPDATABLE:
                addOn.setState(AddOnState.TO_UPDATE);
                break;
            case NOT_INSTALLED:
                addOn.setState(AddOnState.BOUGHT_NOT_INSTALLED);
                break;
            default:
                throw new IllegalStateException("Unkown install state " + installState + " of add-on " + addOn);
        }

        // A repeat purchase of an already bought add-on leaves the set unchanged.
        boughtAddOns.add(addOn);
        // put runs inside the check and returns the previous value; a non-null one means the
        // add-on was already in My items, allowed only for "drinks".
        Assert.state(addOn.getCategoryMap().put("myitems", myItemsCategory) == null || addOn.getCategoryMap().containsKey("drinks"), "Add-on is already in My items category: " + addOn);
        vcaService.purchaseAddOn(addOn);

        StringBuilder sb = new StringBuilder();
        sb.append("Add-on ").append(addOn.getId()).append(" bought");
        sb.append("; installed=").append(installState);

        Analytics.logEvent("AddonBuy", "addon", addOn.getId());

        // The event carries the state from before the purchase.
        AddOnStateChange stateChange = new AddOnStateChange(addOn, state);
        // -302: add-on state change
        dispatcher.fireEvent(-302, Collections.singletonList(stateChange));
    }

    /**
     * Sell (return) an add-on.
     *
     * @param addOn
     */
    public final void sell(AddOn addOn) {

        // Add-ons that are not bought or are mid-install cannot be sold.
        Assert.state(addOn.getState().isBought() && !addOn.getState().isInstalling(), "Add-on is NOT bought yet or is installing: " + addOn);

        AddOnState state = addOn.getState();

        // removeFromEnabled also queues a preferences save.
        if (state == AddOnState.ENABLED) {
            removeFromEnabled(addOn);
        }

        // Files stay on disk here; only sellUpTo and delete start an uninstall thread.
        addOn.setState(AddOnState.NOT_BOUGHT);
        boughtAddOns.remove(addOn);
        // The remove runs inside the check, which fails if the add-on was not in My items.
        Assert.state(addOn.getCategoryMap().remove("myitems") != null, "Add-on was NOT in My items category: " + addOn);
        vcaService.returnAddOn(addOn);

        Analytics.logEvent("AddonRecycle", "addon", addOn.getId());

        AddOnStateChange stateChange = new AddOnStateChange(addOn, state);
        dispatcher.fireEvent(-302, Collections.singletonList(stateChange));
    }


    @Override
    public final void onEvent(int eventID, Object eventParams) {

        // Billing events that arrive before a catalog are dropped, not queued.
        if (!isReady()) {
            return;
        }

        switch (eventID) {
            case -201:
                // The -201 payload must be a Boolean; true marks the add-on for pendingIapId as
                // PENDING_PURCHASE unless it is already bought.
                if (((Boolean) eventParams).booleanValue()) {
                    AddOn addOn = findByIapId(pendingIapId);
                    if (addOn != null && !addOn.getState().isBought()) {
                        AddOnState state = addOn.getState();
                        addOn.setState(AddOnState.PENDING_PURCHASE);
                        AddOnStateChange stateChange = new AddOnStateChange(addOn, state);
                        // This class uses postEvent for billing events and fireEvent everywhere
                        // else.
                        dispatcher.postEvent(-302, Collections.singletonList(stateChange));
                    }
                }
                break;
            case -202:
                PurchaseStateChangeData purchaseInfo = (PurchaseStateChangeData) eventParams;
                // The -202 payload must be a PurchaseStateChangeData. Updates whose IAP id matches no
                // add-on are ignored.
                AddOn addOn = findByIapId(purchaseInfo.getItemId());
                if (addOn != null) {
                    switch (purchaseInfo.getPurchaseState()) {
                        case PURCHASED:
                            // Only the state changes here. boughtAddOns, the My items category and
                            // the VCA service are left untouched, unlike in purchase().
                            Assert.state(!addOn.getState().isBought(), "Add-on is already bought: " + addOn);
                            AddOnState state = addOn.getState();
                            InstallState installState = installer.getInstallState(addOn);
                            switch (installState) {
                                case INSTALLED:
                                    addOn.setState(AddOnState.READY);
                                    break;
                                case INSTALLED_BUT_UPDATABLE:
                                    addOn.setState(AddOnState.TO_UPDATE);
                                    break;
                                case NOT_INSTALLED:
                                    addOn.setState(AddOnState.BOUGHT_NOT_INSTALLED);
                                    break;
                                default:
                                    throw new IllegalStateException("Unkown install state " + installState + " of add-on " + addOn);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append("Add-on ").append(addOn.getId()).append(" purchased");
                            sb.append("; installed=").append(installState);
                            AddOnStateChange stateChange = new AddOnStateChange(addOn, state);
                            dispatcher.postEvent(-302, Collections.singletonList(stateChange));
                            break;
                        case REFUNDED:
                            // Applies only to an add-on that is not bought, giving it the same
                            // state the PURCHASED branch would.
                            if (!addOn.getState().isBought()) {
                                state = addOn.getState();
                                installState = installer.getInstallState(addOn);
                                switch (installState) {
                                    case INSTALLED:
                                        addOn.setState(AddOnState.READY);
                                        break;
                                    case INSTALLED_BUT_UPDATABLE:
                                        addOn.setState(AddOnState.TO_UPDATE);
                                        break;
                                    case NOT_INSTALLED:
                                        addOn.setState(AddOnState.BOUGHT_NOT_INSTALLED);
                                        break;
                                    default:
                                        throw new IllegalStateException("Unkown install state " + installState + " of add-on " + addOn);
                                }

                                sb = new StringBuilder();
                                sb.append("Add-on ").append(addOn.getId()).append(" refunded");
                                sb.append("; installed=").append(installState);
                                stateChange = new AddOnStateChange(addOn, state);
                                dispatcher.postEvent(-302, Collections.singletonList(stateChange));
                            }
                            break;
                        case CANCELED:
                            // Only a bought add-on that is not installing goes back to NOT_BOUGHT;
                            // boughtAddOns and My items are left as they are.
                            if (!addOn.getState().isInstalling() && addOn.getState().isBought()) {
                                state = addOn.getState();
                                addOn.setState(AddOnState.NOT_BOUGHT);
                                sb = new StringBuilder();
                                sb.append("Add-on ").append(addOn.getId()).append(" purchase canceled");
                                stateChange = new AddOnStateChange(addOn, state);
                                dispatcher.postEvent(-302, Collections.singletonList(stateChange));
                            }
                            break;
                        // Other purchase states leave the add-on unchanged.
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private AddOn findByIapId(String iapId) {
        // Scans values instead of calling get, so an add-on without an IAP id, stored under its
        // own id, never matches even if that id equals iapId; the first match in catalog order
        // wins.
        for (AddOn addOn : addOnsByIapId.values()) {
            if (addOn.getIapId() != null) {
                if (iapId.equals(addOn.getIapId())) {
                    return addOn;
                }
            }
        }
        return null;
    }


    /**
     * Sells bought add-ons, excluding free add-ons, until their total price reaches the specified amount.
     *
     * @param minPrice the total price to reach
     */
    public final void sellUpTo(int minPrice) {

        if (boughtAddOns.isEmpty()) {
            return;
        }

        LinkedList<AddOn> sold = new LinkedList<AddOn>();
        LinkedList<AddOnStateChange> stateChanges = new LinkedList<AddOnStateChange>();
        // The loop removes from boughtAddOns, so it iterates a copy; iterating the set itself
        // would throw ConcurrentModificationException.
        List<AddOn> addOnsCopy = new ArrayList<AddOn>(boughtAddOns);
        int currentPrice = 0;

        for (Iterator<AddOn> i = addOnsCopy.iterator(); i.hasNext(); ) {
            AddOn addOn = i.next();

            // Free add-ons are neither sold nor counted.
            if (addOn.getPrice() <= 0) {
                continue;
            }

            if (!addOn.getState().isInstalling()) {
                Assert.state(addOn.getState().isBought() && !addOn.getState().isInstalling(), "Add-on is NOT bought yet or is installing: " + addOn);

                AddOnState state = addOn.getState();

                // Enabled add-ons are dropped from enabledAddOns here without a save per item; one
                // save follows the loop.
                if (state == AddOnState.ENABLED) {
                    addOn.setState(AddOnState.READY);
                    enabledAddOns.remove(addOn);
                }

                addOn.setState(AddOnState.NOT_BOUGHT);
                boughtAddOns.remove(addOn);
                // Each sold add-on is uninstalled on its own new thread.
                AddOnDeleteThread addOnDeleteThread = new AddOnDeleteThread(this, addOn);
                addOnDeleteThread.start();

                Assert.state(addOn.getCategoryMap().remove("myitems") != null, "Add-on was NOT in My items category: " + addOn);

                AddOnStateChange stateChange = new AddOnStateChange(addOn, state);
                sold.add(addOn);
                stateChanges.add(stateChange);

                currentPrice += addOn.getPrice();
                // With minPrice 300 and bought prices 0, 200, 150, 400: the free one is skipped,
                // 200 (total 200) and 150 (total 350) are sold, and 400 is kept. A minPrice of 0
                // or less sells just the first paid add-on.
                if (currentPrice >= minPrice) {
                    break;    // sold enough
                }
            }
        }

        // Nothing sold means no save, no VCA refund and no event.
        if (sold.isEmpty()) {
            return;
        }

        saveEnabledAddOns();
        // All sold add-ons go to the VCA service in one call and to listeners in one -302 event.
        vcaService.refundAddOns(sold);

        dispatcher.fireEvent(-302, stateChanges);
    }

    /**
     * Enables a READY add-on, disabling conflicting add-ons and those over the limit.
     */
    public final List<AddOnStateChange> enable(AddOn addOn) {

        // Only a bought, installed, up-to-date, not enabled add-on can be enabled.
        Assert.state(addOn.getState() == AddOnState.READY, "Add-on is NOT ready: " + addOn + " " + addOn.getState());

        // Conflicts are removed first so they do not count against the limit.
        List<AddOnStateChange> stateChanges = disableConflicts(addOn);

        addOn.setState(AddOnState.ENABLED);
        enabledAddOns.add(addOn);

        // The new add-on is at the tail and survives the limit check, e.g. limit 3 with [a, b, c]
        // and new d gives [b, c, d]. A limit of 0 or less disables every add-on, the new one
        // included.
        stateChanges.addAll(disableOverLimit());

        saveEnabledAddOns();

        // Listeners get the disabled add-ons first and the enabled one last; the returned list has
        // only the disabled ones.
        List<AddOnStateChange> allStateChanges = new ArrayList<AddOnStateChange>(stateChanges.size() + 1);
        allStateChanges.addAll(stateChanges);
        allStateChanges.add(new AddOnStateChange(addOn, AddOnState.READY));

        dispatcher.fireEvent(-302, allStateChanges);

        return stateChanges;
    }

    private List<AddOnStateChange> disableConflicts(AddOn toEnable) {

        // Returned as a new modifiable list because enable appends the over-limit changes to it.
        List<AddOnStateChange> stateChanges = new LinkedList<AddOnStateChange>();

        // Disable all add-ons present in the to-enable conflict classes:
        for (Iterator<AddOn> i = enabledAddOns.iterator(); i.hasNext(); ) {
            AddOn current = i.next();
            // Every entry in enabledAddOns must be ENABLED.
            Assert.state(current.getState() == AddOnState.ENABLED, "Add-on not enabled: " + current);
            for (String conflictClass : current.getConflictClasses()) {
                if (toEnable.getConflictClasses().contains(conflictClass)) {
                    // Disable 'current' add-on because of this conflict
                    current.setState(AddOnState.READY);
                    // Removing through the iterator keeps the loop over enabledAddOns valid.
                    i.remove();

                    AddOnStateChange stateChange = new AddOnStateChange(current, AddOnState.ENABLED);
                    stateChanges.add(stateChange);

                    // One shared class is enough, so the other classes of current are not checked.
                    break;
                }
            }
        }

        return stateChanges;
    }

    /**
     * Disables an enabled add-on and fires its state change.
     */
    public final void disable(AddOn addOn) {
        // Throws unless the add-on is ENABLED; the event's old state is always ENABLED.
        removeFromEnabled(addOn);
        AddOnStateChange stateChange = new AddOnStateChange(addOn, AddOnState.ENABLED);
        dispatcher.fireEvent(-302, Collections.singletonList(stateChange));
    }

    private void removeFromEnabled(AddOn addOn) {
        Assert.state(addOn.getState() == AddOnState.ENABLED, "Add-on is NOT enabled yet: " + addOn);

        addOn.setState(AddOnState.READY);
        enabledAddOns.remove(addOn);
        // Every removal queues a save of the new enabled list.
        saveEnabledAddOns();

    }

    private List<AddOnStateChange> disableOverLimit() {

        int limit = urlBuilder.getMaxEnabledAddOns();
        int oversized = enabledAddOns.size() - limit;
        // A limit of 0 or less disables every enabled add-on.
        if (limit <= 0) {
            oversized = enabledAddOns.size();
        }
        if (oversized <= 0) {
            return Collections.emptyList();
        }

        List<AddOnStateChange> stateChanges = new ArrayList<AddOnStateChange>(oversized);
        for (int i = 0; i < oversized; i++) {
            // The oldest entries go first, e.g. limit 2 with [a, b, c] disables a only.
            AddOn current = enabledAddOns.removeFirst();
            Assert.state(current.getState() == AddOnState.ENABLED, "Add-on is NOT enabled: " + current);

            current.setState(AddOnState.READY);

            AddOnStateChange stateChange = new AddOnStateChange(current, AddOnState.ENABLED);
            stateChanges.add(stateChange);
        }

        return stateChanges;
    }

    /**
     * Updates the downloaded add-on (download new version).
     *
     * @param addOn the add-on to update
     */
    public final void update(AddOn addOn) {

        // install then checks canInstall, which TO_UPDATE must satisfy.
        Assert.state(addOn.getState() == AddOnState.TO_UPDATE, "Add-on is NOT ready to update: " + addOn);

        install(addOn);    // By installing, the Add-on changes state to DOWNLOADING and then READY
    }

    /**
     * Install (download) an add-on.
     *
     * @param addOn the add-on to install
     */
    public final void install(AddOn addOn) {

        Assert.state(addOn.getState().canInstall(), "Add-on is NOT ready to install: " + addOn);

        // Installer listener that passes events to state changes of add-ons.
        DownloadListener installListener = new AddOnInstallListener(this, addOn);

        AddOnState state = addOn.getState();
        // Listeners see PENDING_INSTALL before the item is queued; the install listener then moves
        // it through DOWNLOADING or EXTRACTING to READY, INSTALL_ERROR or its on-disk state on
        // cancel.
        addOn.setState(AddOnState.PENDING_INSTALL);
        AddOnStateChange stateChange = new AddOnStateChange(addOn, state);
        dispatcher.fireEvent(-302, Collections.singletonList(stateChange));

        AddOnDownloadItem addOnDownloadItem = new AddOnDownloadItem(installer, addOn, installListener);
        installer.enqueue(addOnDownloadItem);
    }

    /**
     * Delete an add-on.
     *
     * @param addOn
     */
    public final void delete(AddOn addOn) {
        // No state check or state change here; only the uninstall runs on a new thread.
        AddOnDeleteThread addOnDeleteThread = new AddOnDeleteThread(this, addOn);
        addOnDeleteThread.start();
    }

    /**
     * Gets whether the add-on manager is ready.
     *
     * @return true, if ready
     */
    public final boolean isReady() {
        return categories != null && addOnsByIapId != null;
    }

    /**
     * Gets the mapping of all add-on categories.
     *
     * @return the category mapping
     */
    public final Map<String, AddOnCategory> getCategories() {
        // A read-only view of the live map, or null before a catalog.
        return categories == null ? null : Collections.unmodifiableMap(categories);
    }

    /**
     * Gets the mapping of all add-ons.
     *
     * @return the add-on mapping
     */
    public final Map<String, AddOn> getAddOnsByIapId() {
        return addOnsByIapId == null ? null : Collections.unmodifiableMap(addOnsByIapId);
    }

    /**
     * Gets all enabled add-ons.
     *
     * @return collection of enabled add-ons, or null if none are enabled
     */
    public final List<AddOn> getEnabledAddOns() {
        // Returns null, not an empty list, when nothing is enabled, so callers must check for
        // null; otherwise a read-only view of the live list.
        return enabledAddOns.isEmpty() ? null : Collections.unmodifiableList(enabledAddOns);
    }

    public final long getProgressInterval() {
        return progressInterval;
    }

    public final AddOnUrlBuilder getUrlBuilder() {
        return urlBuilder;
    }
}
