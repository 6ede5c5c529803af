// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {

    public TapTapException(String message) {
        super(message);
    }
}
