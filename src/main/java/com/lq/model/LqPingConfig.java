package com.lq.model;

import java.util.ArrayList;

/**
 * Ping 探测配置
 */
public class LqPingConfig {

    // ping 的域名或ip
    public ArrayList<String> domains = new ArrayList<String>();
    public int times;

    // TCP ping 的主机和端口，HTTP ping 也用这个端口，小于0时不带端口
    public String tcpDomain = "";
    public int tcpPort = -1;

    // HTTP ping 的域名和协议（http/https）
    public String httpPingDomain = "";
    public String httpPingProtocol = "http";
}
