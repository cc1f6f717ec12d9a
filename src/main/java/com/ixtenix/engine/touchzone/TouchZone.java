/*
 * An Android View marking a touch area that forwards move, release, end and cancel calls to the
 * head of a linked chain of GestureHandlers; each handler passes the call on through next. setGeom
 * converts design coordinates into RelativeLayout size and margins using scale and offset values
 * from the main proxy.
 */
package com.ixtenix.engine.touchzone;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.ZoneGeometry;

import org.springframework.util.Assert;

public class TouchZone extends View {

    // ********************************************************************************
    // * Static data

    public static TouchZone instance;

    // ********************************************************************************
    // * Variables

    private GestureHandler gesture;
    protected int triggerMillis;

    // ********************************************************************************
    // * Functions

    public TouchZone(Context context, byte variant) {
        this(context);
    }

    private TouchZone(Context context) {
        super(context);
        Assert.state(true, "Trigger click millis must be >= 0");
        this.triggerMillis = 200;
        // Touches on the zone give no haptic or click-sound feedback.
        setHapticFeedbackEnabled(false);
        setSoundEffectsEnabled(false);
        return;
    }

    // Appends the handler to the end of the gesture chain
    public final void addGesture(GestureHandler gesture) {
        // Walks to the last handler and links the new one, so handlers run in the order added; a
        // handler must not be added twice, since linking it again would make the chain circular.
        if (this.gesture == null) {
            this.gesture = gesture;
        } else {
            GestureHandler curr;
            for (curr = this.gesture; curr.next != null; curr = curr.next);
            curr.next = gesture;
        }
        return;
    }

    /**
     * Replaces the whole chain with this handler and whatever it already links to through next.
     */
    public void setGesture(GestureHandler gesture) {
        this.gesture = gesture;
        return;
    }

    /**
     * Each forwarding method does nothing until a handler is set.
     */
    public final void cancel(int pointerId) {
        if (this.gesture != null) {
            gesture.onCancel(pointerId);
        }
        return;
    }

    public final void move(int pointerId, int action, int x, int y) {
        if (this.gesture != null) {
            gesture.onMove(pointerId, action, x, y);
        }
        return;
    }

    public final void release(int pointerId) {
        if (this.gesture != null) {
            gesture.onRelease(pointerId);
        }
        return;
    }

    public final void end(int pointerId, int duration, int x, int y) {
        if (this.gesture != null) {
            gesture.onEnd(pointerId, duration, x, y);
        }
        return;
    }

    public void setGeom(ZoneGeometry geom) {
        setGeom(geom.x, geom.y, geom.width, geom.height);
        return;
    }

    /**
     * Both axes scale by widthRatio times fitScaleX, which keeps the aspect ratio, and the result
     * is truncated; for example, widthRatio 1.5, fitScaleX 1, xPos 100 and offsetX 10 give
     * leftMargin 160.
     */
    public void setGeom(int xPos, int yPos, int xSize, int ySize) {
        RelativeLayout.LayoutParams params;
        MainProxy main;

        // The zone must already carry RelativeLayout.LayoutParams, which is why addZone adds it to
        // the container before calling setGeom; null or another params type throws here.
        params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        main = TalkingFriendsApplication.getMainProxy();
        params.width = (int) (xSize * main.widthRatio * main.fitScaleX);
        params.height = (int) (ySize * main.widthRatio * main.fitScaleX);
        params.leftMargin = (int) (xPos * main.widthRatio * main.fitScaleX + main.offsetX);
        params.topMargin = (int) (yPos * main.widthRatio * main.fitScaleX + main.offsetY);
        return;
    }
}
