package com.wf.sdk.account.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 获取验证码按钮：start() 后不可点击并倒计时，结束或 removeCountDown() 后恢复布局里的文字
 */
public class CountdownButton extends Button {

    private static final long DEFAULT_COUNT = 60000L;
    private static final long INTERVAL = 1000L;

    private final CharSequence mNormalText;
    private long mCount = DEFAULT_COUNT;
    private CountDownTimer mTimer;

    public CountdownButton(Context context) {
        this(context, null);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNormalText = getText();
    }

    /**
     * Length of the next countdown, e.g. what is left of one started in an earlier dialog.
     */
    public void refreshCount(long millis) {
        mCount = millis;
    }

    public void start() {
        removeCountDown();
        setEnabled(false);
        final String format = ResUtil.getStringValue(getContext(), "account_countdown");
        mTimer = new CountDownTimer(mCount, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up, so a 60000 ms count shows 60 first and 1 last.
                setText(String.format(format, (millisUntilFinished + INTERVAL - 1) / INTERVAL));
            }

            @Override
            public void onFinish() {
                removeCountDown();
            }
        };
        mTimer.start();
    }

    /**
     * Back to a full count and a clickable button.
     */
    public void initStatus() {
        mCount = DEFAULT_COUNT;
        removeCountDown();
    }

    /**
     * Stops a running countdown so the button can be pressed again.
     */
    public void removeCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        setEnabled(true);
        setText(mNormalText);
    }
}
