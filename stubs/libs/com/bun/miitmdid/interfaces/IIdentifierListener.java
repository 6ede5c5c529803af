/* Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener of the MSA OAID SDK. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
