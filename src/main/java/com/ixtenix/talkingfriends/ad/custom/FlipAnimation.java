/*
 * Defines a 3D card-flip frame for Android views. Each frame takes the interpolated time, computes
 * the rotation angle and depth, and builds them into the transformation matrix through a Camera.
 * It then shifts the matrix so the turn happens about (centerX, centerY), not the view's corner.
 */
package com.ixtenix.talkingfriends.ad.custom;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about its vertical axis through (centerX, centerY) from fromDegrees to toDegrees.
 * The view moves depthZ away during the turn, or back from it when reverse is false.
 */
public class FlipAnimation extends Animation {

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
            float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is made here because applyTransformation needs it, and the framework calls
        // initialize before the first frame.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear between the two angles: from 0 to 90 at time 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        // With reverse true the depth grows from 0 to depthZ over the run. With false it shrinks
        // from depthZ to 0.
        camera.translate(0f, 0f, depthZ * (reverse ? interpolatedTime : 1f - interpolatedTime));
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        // save and restore leave the Camera unchanged between frames, so the translate and rotate
        // do not build up.
        camera.restore();
        // Moves the pivot to the origin before the camera matrix and back after it, so the view
        // turns about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
