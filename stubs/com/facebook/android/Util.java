// Stand-in for the Facebook Android SDK's Util (response parsing).
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

    /** Parses a graph response; an "error" object in it becomes a Facebook error. */
    public static JSONObject parseJson(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            throw new FacebookError(json.getJSONObject("error").optString("message"));
        }
        return json;
    }
}
