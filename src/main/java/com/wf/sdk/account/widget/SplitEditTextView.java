/*
 * Shows an EditText as six boxes, each holding one digit. The constructor limits input to six
 * numeric characters, hides the cursor, and watches the text so that afterTextChanged reports the
 * code whenever the length reaches six. onDraw reuses the view's text paint and current text
 * colour for both the digits and the box outlines.
 */
package com.wf.sdk.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框：每位数字画在单独的格子里，输满 CODE_LENGTH 位时回调 OnInputListener
 */
public class SplitEditTextView extends EditText {

    private static final int CODE_LENGTH = 6;

    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputListener mOnInputListener;

    public SplitEditTextView(Context context) {
        this(context, null);
    }

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at six characters, matching the six boxes drawn in onDraw.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, for example 4 px at density 2.
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires again each time the text returns to six characters after an edit, so the
                // listener may receive more than one code.
                if (s.length() == CODE_LENGTH && mOnInputListener != null) {
                    mOnInputListener.onInputFinished(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }

    /**
     * Draws the boxes and one digit centred in each instead of the plain text line.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 600 gives 100 px boxes; box 2 spans 200 to 300, and its digit is centred at x
        // = 250.
        float boxWidth = (float) getWidth() / CODE_LENGTH;
        // Insets of twice the stroke width leave a gap between neighbouring boxes and keep the
        // strokes off the view's edges.
        float inset = mBoxPaint.getStrokeWidth() * 2;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        mBoxPaint.setColor(getCurrentTextColor());
        // ascent is negative, so this centres the glyphs vertically: height 100, ascent -30 and
        // descent 10 give (100 - 10 + 30) / 2 = 60.
        float baseline = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        CharSequence text = getText();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * boxWidth;
            canvas.drawRect(left + inset, inset, left + boxWidth - inset, getHeight() - inset, mBoxPaint);
            if (i < text.length()) {
                // Draws only the character at index i, so boxes beyond the typed length stay
                // empty.
                canvas.drawText(text, i, i + 1, left + boxWidth / 2, baseline, textPaint);
            }
        }
    }
}
