/* Stand-in for com.bun.miitmdid.interfaces.IPermissionCallbackListener of the MSA OAID SDK. */
package com.bun.miitmdid.interfaces;

import java.util.List;

public interface IPermissionCallbackListener {
    void onGranted(String[] permissions);

    void onDenied(List<String> permissions);

    void onAskAgain(List<String> permissions);
}
