/*
 * Checks ActionDispatcher with a State listener that writes every action, attach and detach into
 * one shared log, so each test compares the exact order of calls. The dispatcher keeps one current
 * listener. Moving to another detaches the old one before attaching the new one, whose caller is
 * the one it came from. Actions a State does not handle go back along that caller chain.
 */
package com.ixtenix.talkingfriends.state.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ActionDispatcherTest {

    /**
     * UNKNOWN is the one step State does not handle.
     */
    enum Step implements ScreenAction {
        FORWARD, BACK, UNKNOWN
    }

    /** Handles FORWARD and BACK; anything else goes back where it came from. */
    static final class State extends ActionListener {
        final String name;
        final List<String> log;

        State(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void handleAction(ScreenAction action, Object data, ActionListener caller) {
            // Each entry is name:action:data:callerName, with null when no caller is given.
            log.add(name + ":" + action + ":" + data + ":" + (caller == null ? null : ((State) caller).name));
            if (action == Step.UNKNOWN) {
                // ActionListener's two-argument handleAction passes the action on. The second test
                // traces where it goes.
                handleAction(action, caller);
            }
        }

        @Override
        public void onAttach(ActionListener previous) {
            super.onAttach(previous);
            log.add(name + " attached");
        }

        @Override
        public void onDetach(ActionListener next) {
            log.add(name + " detached");
        }
    }

    @Test
    public void currentListenerGetsActionsWithThePreviousOneAsCaller() {
        List<String> log = new ArrayList<String>();
        State root = new State("root", log);
        State list = new State("list", log);
        ActionDispatcher dispatcher = new ActionDispatcher();

        // root gets FORWARD with no caller. list then gets FORWARD with the data "hats" and root
        // as its caller. BACK reaches list with list itself as caller.
        dispatcher.setListener(root, Step.FORWARD);
        dispatcher.changeStateWithData(list, Step.FORWARD, "hats");
        dispatcher.dispatch(Step.BACK);

        assertSame(list, dispatcher.getCurrent());
        assertSame(root, list.caller);
        assertTrue(list.isActive());
        assertFalse(root.isActive());
        assertEquals(List.of("root attached", "root:FORWARD:null:null",
                "root detached", "list attached", "list:FORWARD:hats:root",
                "list:BACK:null:list"), log);
    }

    @Test
    public void unhandledActionGoesBackToItsCaller() {
        List<String> log = new ArrayList<String>();
        State root = new State("root", log);
        State list = new State("list", log);
        ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.bind(root, null);
        dispatcher.dispatchTo(list, Step.FORWARD);
        // bind and dispatchTo also log, so the log is cleared before the part under test.
        log.clear();

        // From the current listener itself the action has nowhere to go.
        dispatcher.fireAction(Step.UNKNOWN);
        assertSame(list, dispatcher.getCurrent());
        assertEquals(List.of("list:UNKNOWN:null:list"), log);

        log.clear();
        dispatcher.dispatch(root, Step.FORWARD, null);
        // A dispatch with a target switches to that listener first, as the detach/attach pairs in
        // the log show.
        dispatcher.dispatch(list, Step.UNKNOWN, null);
        // One step back to root, which does not handle it either: there it stops.
        assertSame(root, dispatcher.getCurrent());
        assertEquals(List.of("list detached", "root attached", "root:FORWARD:null:list",
                "root detached", "list attached", "list:UNKNOWN:null:root",
                "list detached", "root attached", "root:UNKNOWN:null:list"), log);
    }

    @Test
    public void clearingDetachesAndLaterActionsAreDropped() {
        List<String> log = new ArrayList<String>();
        State root = new State("root", log);
        ActionDispatcher dispatcher = new ActionDispatcher();
        dispatcher.setListener(root, Step.FORWARD);

        // Setting null detaches root without attaching anything, so the later BACK reaches no
        // listener and is not logged.
        dispatcher.setListener(null, Step.BACK);
        dispatcher.dispatch(Step.BACK);

        assertNull(dispatcher.getCurrent());
        assertFalse(root.isActive());
        assertEquals(List.of("root attached", "root:FORWARD:null:null", "root detached"), log);
    }
}
