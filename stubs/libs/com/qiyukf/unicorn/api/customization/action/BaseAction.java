// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
// An entry of the chat input's action panel.
package com.qiyukf.unicorn.api.customization.action;

public abstract class BaseAction {
}
