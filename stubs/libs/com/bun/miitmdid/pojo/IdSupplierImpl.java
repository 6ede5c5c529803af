/*
 * Stand-in for com.bun.miitmdid.pojo.IdSupplierImpl of the MSA OAID SDK: the supplier of a device without the
 * OAID service, which has no id and supports nothing.
 */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {

    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public boolean isSupportRequestOAIDPermission() {
        return false;
    }
}
