/*
 * Agreement-config reply parsed by Gson, so the field names and the nested-class field names must
 * match the server's JSON keys.
 */
package com.wf.sdk.base.term.model;

import java.util.Map;

/**
 * 协议配置应答
 */
public class UserAgreementReponseData {
    /**
     * A nested group is null when the reply lacks that key, so check it before reading.
     */
    public ServiceStatus serviceStatus;
    public FunctionSwitch functionSwitch;
    public Agreement agreement;
    public PopupContent popupContent;
    public Map<String, String> agreementUrl;
    public int trackEncryptWay;

    public static class ServiceStatus {
        public boolean suspend;
        public String tips;
    }

    public static class FunctionSwitch {
        public int protocolPopupSwitch;
        public int registerSwitch;
        public int allowChangeMobileDays;
    }

    public static class Agreement {
        public int agreementVersion;
        /**
         * Plain content text, while showAgreementUrl holds a link; either may be null when absent.
         */
        public String agreementContentText;
        public String showAgreementUrl;
    }

    public static class PopupContent {
        public String deviceAuthorityPopupsContent;
    }
}
