/*
 * Answers each layout change of the container by posting itself to the zone. When run, it
 * reapplies the geometry and requests another layout only if the zone's size or margins moved.
 */
package com.ixtenix.engine.touchzone;

import android.view.View;
import android.widget.RelativeLayout;

import com.ixtenix.util.ZoneGeometry;

/**
 * Applies a zone's geometry again after each layout of its container, since the screen fit that
 * setGeom reads is only known once the screen has been laid out.
 */
final class ZoneLayoutTask implements View.OnLayoutChangeListener, Runnable {

    final TouchZone zone;
    final ZoneGeometry geom;

    ZoneLayoutTask(TouchZone zone, ZoneGeometry geom) {
        this.zone = zone;
        this.geom = geom;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
            int oldTop, int oldRight, int oldBottom) {
        // The fit is computed during the same layout pass, so the geometry is read after it.
        zone.post(this);
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zone.getLayoutParams();
        int width = params.width;
        int height = params.height;
        int left = params.leftMargin;
        int top = params.topMargin;
        zone.setGeom(geom);
        // Asking for layout only on a change ends the cycle: the second pass finds equal params
        // and stops, where an unconditional request would post and lay out forever. The comparison
        // reads the same params object, so it sees what setGeom changed in it.
        if (width != params.width || height != params.height || left != params.leftMargin
                || top != params.topMargin) {
            zone.requestLayout();
        }
    }
}
