/*
 * Wraps a fixed-size short array filled through setitem. cast returns the backing array itself,
 * and delete drops the reference, so afterwards setitem throws and cast gives null.
 */
package com.ixtenix.fftw3;

/**
 * A short array handed to JFFTW (the shape of the native wrapper's array class, in Java).
 */
public final class ShortArray {

    private short[] data;

    public ShortArray(int n) {
        data = new short[n];
    }

    public final void setitem(int index, short value) {
        data[index] = value;
    }

    public final short[] cast() {
        return data;
    }

    public final void delete() {
        data = null;
    }
}
