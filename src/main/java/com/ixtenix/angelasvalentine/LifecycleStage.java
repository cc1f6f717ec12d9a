/*
 * Names three lifecycle points: creation, resume and restart.
 */
package com.ixtenix.angelasvalentine;

public enum LifecycleStage {
    ON_CREATE, ON_RESUME, ON_RESTART;

}
