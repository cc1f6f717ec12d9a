/*
 * Counts occurrences under string keys built from each call's arguments, in one map for all time
 * and one for the current session. Every tracking method funnels into count, which also stamps
 * lastEventTime. resetSession empties the session map, raises the session count and then counts
 * the reset itself, so the new session starts with that one key at 1.
 */
package com.ixtenix.voicepitch;

import java.util.HashMap;
import java.util.Map;

/**
 * Local usage counters: how often each action, event and tracked triple happened, in all and in
 * the current session. Nothing is sent anywhere.
 */
public final class StatsTracker {

    /** A session ends after this long without an event. */
    public static final long SESSION_TIMEOUT = 30L * 60L * 1000L;

    /** The reason given when a session is reset after the timeout. */
    public static final int SESSION_RESET = 1;

    /** The event reported when the app starts without its data. */
    public static final int defaultEvent = 0;

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final StatsTracker instance = new StatsTracker();

    private final Map<String, Integer> totals = new HashMap<String, Integer>();
    private final Map<String, Integer> session = new HashMap<String, Integer>();
    private long lastEventTime = System.currentTimeMillis();
    private int sessions = 1;

    public static StatsTracker getInstance() {
        return instance;
    }

    private synchronized void count(String key) {
        Integer total = totals.get(key);
        // The first occurrence stores 1 and later ones add one: two trackAction(5) calls leave
        // action.5 at 2 in both maps.
        totals.put(key, total == null ? 1 : total + 1);
        Integer current = session.get(key);
        session.put(key, current == null ? 1 : current + 1);
        lastEventTime = System.currentTimeMillis();
    }

    public void track(int category, int action, int value) {
        // Dots keep the parts apart, so track(1, 23, 4) and track(12, 3, 4) give different keys,
        // track.1.23.4 and track.12.3.4.
        count("track." + category + "." + action + "." + value);
    }

    public void trackAction(int action) {
        count("action." + action);
    }

    public void trackEvent(int type, int id) {
        count("event." + type + "." + id);
    }

    public void report(int event) {
        count("report." + event);
    }

    /**
     * Synchronized like count, so a reader sees the latest stamp.
     */
    public synchronized long getLastEventTime() {
        return lastEventTime;
    }

    /**
     * Starts a new session: the session counts start again from zero.
     */
    public synchronized void resetSession(int reason) {
        session.clear();
        sessions++;
        count("session." + reason);
    }
}
