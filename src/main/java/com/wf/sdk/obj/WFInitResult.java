package com.wf.sdk.obj;

/**
 * Tells the game that the SDK has initialised.
 */
public class WFInitResult {
}
