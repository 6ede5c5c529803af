/* Stand-in for com.bun.miitmdid.interfaces.IdSupplier of the MSA OAID SDK. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();
}
