// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {

    void onUnreadCountChange(int count);
}
