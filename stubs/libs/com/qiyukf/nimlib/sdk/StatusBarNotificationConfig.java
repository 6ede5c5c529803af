// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
// Notification settings of new chat messages; the app keeps the defaults.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
