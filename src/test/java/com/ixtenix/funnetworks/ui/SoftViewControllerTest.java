/*
 * Checks SoftViewController's guards with a subclass that logs each hook. show and hide run onShow
 * and onHide only on a change of state, handleBack reaches onBackPressed only while shown, and
 * close hides a shown view but does nothing otherwise.
 */
package com.ixtenix.funnetworks.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SoftViewControllerTest {

    static final class Controller extends SoftViewController {
        final List<String> log = new ArrayList<String>();

        @Override
        protected void onShow() {
            log.add("show");
        }

        @Override
        protected void onHide() {
            log.add("hide");
        }

        @Override
        protected boolean onBackPressed() {
            log.add("back");
            return true;
        }
    }

    @Test
    public void showingOrHidingTwiceRunsTheHookOnce() {
        Controller controller = new Controller();

        controller.show();
        controller.show();
        assertTrue(controller.isShown());
        controller.hide();
        controller.hide();

        assertFalse(controller.isShown());
        assertEquals(List.of("show", "hide"), controller.log);
    }

    @Test
    public void backAndCloseReachOnlyAShownView() {
        Controller controller = new Controller();

        // Not shown yet, so back is not handled and the close below logs nothing.
        assertFalse(controller.handleBack());
        controller.close();
        controller.show();
        assertTrue(controller.handleBack());
        controller.close();
        // The second close finds the view hidden and logs no second hide.
        controller.close();

        assertFalse(controller.isShown());
        assertEquals(List.of("show", "back", "hide"), controller.log);
    }
}
