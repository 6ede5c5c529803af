// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
// The user that chats: an id and a JSON array of labelled fields.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
