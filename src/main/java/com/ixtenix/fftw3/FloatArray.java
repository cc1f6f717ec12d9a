/*
 * Wraps a fixed-size float array. cast hands out the backing array itself, and delete drops the
 * reference, so afterwards getitem throws and cast gives null.
 */
package com.ixtenix.fftw3;

/**
 * A float array handed to JFFTW (the shape of the native wrapper's array class, in Java).
 */
public final class FloatArray {

    private float[] data;

    public FloatArray(int n) {
        data = new float[n];
    }

    public final float getitem(int index) {
        return data[index];
    }

    public final float[] cast() {
        return data;
    }

    public final void delete() {
        data = null;
    }
}
