/*
 * Gson target for a points answer that holds a single points field.
 */
package com.ixtenix.talkingfriends.offers;

/**
 * The backend's points answer, as Gson reads it.
 */
final class O7JSONResponse {
    int points;
}
