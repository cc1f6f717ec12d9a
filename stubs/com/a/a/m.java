// Stand-in for the obfuscated Facebook SDK: m is Util (response parsing).
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public final class m {

    /** Parses a graph response; an "error" object in it becomes a Facebook error. */
    public static JSONObject b(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            throw new d(json.getJSONObject("error").optString("message"));
        }
        return json;
    }
}
