/*
 * Gson target for one offer entry, with field names matching the JSON keys.
 */
package com.ixtenix.talkingfriends.offers;

/**
 * One offer of Aarki's list, as Gson reads it.
 */
final class JSONResponse {
    String name;
    String url;
    String image_url;
    String ad_copy;
    String reward;
}
