// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
// Where a chat is opened from, and who should answer it.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public String uri;
    public String title;
    public String custom;
    public long robotId;
    public boolean robotFirst;
    public long groupId;
    public int vipLevel;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
