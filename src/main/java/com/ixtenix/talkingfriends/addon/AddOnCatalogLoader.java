/*
 * Fetches catalog.json with a blocking HTTP call and parses it with Gson into a Catalog built only
 * on this thread. It posts the finished Catalog to the main looper, where manager.setCatalog
 * receives it. Run it off the main thread. Nothing reaches the manager unless the whole document
 * parsed.
 */
package com.ixtenix.talkingfriends.addon;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.util.HttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Reads the add-on catalog ("catalog.json": urlBuilder settings, categories, add-ons each with the
 * ids of its categories) from the backend and hands it to the manager on the main thread. Add-ons
 * are made through their constructor, so the transient state and category map start as NOT_BOUGHT
 * and empty. On failure the manager stays not ready.
 */
final class AddOnCatalogLoader implements Runnable {

    static final class UrlSettings {
        String baseUrl;
        int animationVersion;
        int iconVersion;
        int revision2;
    }

    static final class Catalog {
        UrlSettings urlBuilder;
        AddOnCategory[] categories;
        /**
         * Holds the add-ons in file order. addOnCategoryIds holds their category id lists at the
         * same indexes.
         */
        final List<AddOn> addOns = new ArrayList<AddOn>();
        final List<String[]> addOnCategoryIds = new ArrayList<String[]>();
    }

    final AddOnManager manager;

    AddOnCatalogLoader(AddOnManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final Catalog catalog = new Catalog();
        try {
            // Gson fills in the instance that createInstance returns. Fields the JSON leaves out
            // keep these constructor values, so every add-on gets its own empty category map and
            // id set.
            Gson gson = new GsonBuilder().registerTypeAdapter(AddOn.class, new InstanceCreator<AddOn>() {
                @Override
                public AddOn createInstance(Type type) {
                    return new AddOn(null, null, null, 0, new LinkedHashMap<String, AddOnCategory>(),
                            new LinkedHashSet<String>(), null, null, null, null, 0, null, null, null, null, 0, 0, 0,
                            null, null, null, null, null);
                }
            }).create();
            // A body that is not a JSON object throws IllegalStateException from getAsJsonObject,
            // and the catch below ends the run.
            JsonObject root = JsonParser.parseString(HttpUtil.get(AdUrls.buildUrl("/catalog.json"))).getAsJsonObject();
            // If the key is absent, root.get gives null and Gson returns null for it, so
            // urlBuilder or categories may be null while parsing goes on.
            catalog.urlBuilder = gson.fromJson(root.get("urlBuilder"), UrlSettings.class);
            catalog.categories = gson.fromJson(root.get("categories"), AddOnCategory[].class);
            // Without an "addOns" array the loop throws a NullPointerException, which the catch
            // turns into a silent return.
            for (JsonElement element : root.getAsJsonArray("addOns")) {
                catalog.addOns.add(gson.fromJson(element, AddOn.class));
                JsonElement ids = element.getAsJsonObject().get("categories");
                // An add-on without a "categories" key gets an empty array, so the two lists stay
                // the same length.
                catalog.addOnCategoryIds.add(ids == null ? new String[0] : gson.fromJson(ids, String[].class));
            }
        } catch (IOException | RuntimeException e) {
            // Network and parse failures alike end here, before anything is posted.
            return;
        }
        // setCatalog runs on the main thread, so the manager's state is changed only there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                manager.setCatalog(catalog);
            }
        });
    }
}
