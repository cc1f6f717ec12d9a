/*
 * Every EngineState refers to the same singleton returned by Engine.getInstance().
 */
package com.ixtenix.engine;

/**
 * Holds the engine's renderer; MainProxy.flushEngine draws its current frame at once.
 */
public final class EngineState {

    public Engine renderer = Engine.getInstance();
}
