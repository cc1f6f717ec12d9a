/*
 * Base for engine parts that carry a public disposed flag and report whether they are still
 * available.
 */
package com.ixtenix.engine.core;

/**
 * A part of the engine that can be disposed. AppUtils.isReady asks for one that is not disposed
 * and still available.
 */
public abstract class EngineComponent {

    public boolean disposed;

    public abstract boolean isAvailable();
}
