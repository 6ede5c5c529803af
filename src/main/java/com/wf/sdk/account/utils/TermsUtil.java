/*
 * Builds the agreement line beside the checkbox from string resources: a lead-in chosen by
 * TermPoint, then two clickable agreement names joined by a connector. Each name is a
 * ClickableSpan that asks UserAgreementManager for its address only when tapped, then opens it in
 * a CommonWebDialog, or shows a toast when no address is set.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.constants.TermPoint;
import com.wf.sdk.base.dialog.CommonWebDialog;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.ResUtil;

import java.util.Locale;

/**
 * 勾选框旁的协议说明：“注册即表示同意《用户协议》和《隐私政策》”，协议名可点开查看
 */
public class TermsUtil {

    public static void initTerms(Activity activity, TextView textView, TermPoint termPoint) {
        // The lead-in text depends on where the terms are shown, e.g. account_terms_before_register.
        String before = ResUtil.getStringValue(activity, "account_terms_before_" + termPoint.name().toLowerCase(Locale.US));
        SpannableStringBuilder builder = new SpannableStringBuilder(before);
        // The connector must be appended between the two appendTerm calls, because each span
        // covers only the text its own call adds.
        appendTerm(activity, builder, "account_user_agreement", "userAgreement");
        builder.append(ResUtil.getStringValue(activity, "account_terms_and"));
        appendTerm(activity, builder, "account_privacy_agreement", "privacyAgreement");
        textView.setText(builder);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendTerm(final Activity activity, SpannableStringBuilder builder, String nameKey, final String urlKey) {
        // The span starts where the name begins, so the text before it stays plain.
        int start = builder.length();
        builder.append(ResUtil.getStringValue(activity, nameKey));
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text appended later, such as the connector, stays outside
        // the link.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The address comes from the agreement config the server sent at start.
                String url = UserAgreementManager.getInstance().getAgreementUrlByKey(urlKey);
                // The address is read on each tap, so a config that arrives after the text was
                // built still applies; an empty or missing address shows a toast instead.
                if (TextUtils.isEmpty(url)) {
                    CommonUtils.centerToast(activity, ResUtil.getStringValue(activity, "base_agreement_not_config"));
                } else {
                    new CommonWebDialog(activity, url).show();
                }
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
