// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
// The action panel entry that looks up the user's work sheets of the given templates.
package com.qiyukf.unicorn.api.customization.action;

import java.util.List;

public class InquireWorkSheetAction extends BaseAction {

    private final int mIconResId;
    private final int mTitleResId;
    private List<Long> mTemplateIds;

    public InquireWorkSheetAction(int iconResId, int titleResId) {
        mIconResId = iconResId;
        mTitleResId = titleResId;
    }

    public void setTemplateIds(List<Long> templateIds) {
        mTemplateIds = templateIds;
    }
}
