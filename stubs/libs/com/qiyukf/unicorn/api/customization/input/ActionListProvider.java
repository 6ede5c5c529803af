// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
package com.qiyukf.unicorn.api.customization.input;

import com.qiyukf.unicorn.api.customization.action.BaseAction;

import java.util.List;

public interface ActionListProvider {

    List<BaseAction> getActionList();
}
