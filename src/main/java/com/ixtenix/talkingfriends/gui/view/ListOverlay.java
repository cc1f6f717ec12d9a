/*
 * Supplies the GridScreen base with its items. It fetches the JSON document named after config
 * from the backend and returns its "items" array. Network and JSON errors are thrown to the
 * caller.
 */
package com.ixtenix.talkingfriends.gui.view;

import com.ixtenix.funnetworks.AdUrls;
import com.ixtenix.funnetworks.grid.GridScreen;
import com.ixtenix.funnetworks.util.HttpUtil;
import com.ixtenix.talkingfriends.MainProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The maker's news list over the main screen, laid out like the grid: the items of the backend's
 * document named by the list config (e.g. "news" → /news.json).
 */
public class ListOverlay extends GridScreen {

    final String config;

    /**
     * The last argument is not used here.
     */
    public ListOverlay(MainProxy main, int layoutId, String config, boolean flag) {
        super(main, layoutId);
        this.config = config;
    }

    @Override
    protected JSONArray loadItems() throws IOException, JSONException {
        JSONArray items = new JSONObject(HttpUtil.get(AdUrls.buildUrl("/" + config + ".json"))).optJSONArray("items");
        // A document without "items", or with a non-array value there, gives an empty list rather
        // than an error.
        return items == null ? new JSONArray() : items;
    }
}
