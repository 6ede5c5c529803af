package com.wf.sdk.obj;

/**
 * Tells the game that a payment succeeded.
 */
public class WFPayResult {
}
