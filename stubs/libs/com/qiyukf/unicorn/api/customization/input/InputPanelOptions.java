// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
package com.qiyukf.unicorn.api.customization.input;

public class InputPanelOptions {

    public boolean showActionPanel;
    public ActionPanelOptions actionPanelOptions;
}
