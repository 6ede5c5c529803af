/*
 * Maps the identityStatus numbers 0, 1 and 2 to unverified, minor and adult; index holds the
 * number.
 */
package com.wf.sdk.base.antiaddiction.constants;

/**
 * 实名状态，index 与服务器下发的 identityStatus 对应
 */
public enum IdentityStatus {
    NO_VERIFIED(0),
    MINOR(1),
    ADULT(2);

    public final int index;

    IdentityStatus(int index) {
        this.index = index;
    }
}
