/*
 * Stand-in for the OTP view library's OTPTextView (com.otpview, not served here): a plain
 * FrameLayout holding one numeric EditText, limited to the code length (the layout attribute
 * "length", default 6). Every edit calls the listener's onInteractionListener, and onOTPComplete
 * once the full length is typed. showError colours the text red.
 */
package com.otpview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Each edit of the single EditText reaches the listener through the text watcher, and that
 * includes setOTP, so setting a full-length code also fires onOTPComplete. setOTP puts back the
 * colour the view started with, clearing the red that showError set.
 */
public class OTPTextView extends FrameLayout {
    private static final int DEFAULT_LENGTH = 6;

    private final EditText input;
    private final int length;
    private final int defaultTextColor;
    private OTPListener otpListener;

    public OTPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        length = lengthAttribute(attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        input.setGravity(Gravity.CENTER);
        input.setSingleLine(true);
        defaultTextColor = input.getCurrentTextColor();
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (otpListener != null) {
                    otpListener.onInteractionListener();
                    if (s.length() == length) {
                        otpListener.onOTPComplete(s.toString());
                    }
                }
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static int lengthAttribute(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("length".equals(attrs.getAttributeName(i))) {
                    return attrs.getAttributeIntValue(i, DEFAULT_LENGTH);
                }
            }
        }
        return DEFAULT_LENGTH;
    }

    public void setOtpListener(OTPListener otpListener) {
        this.otpListener = otpListener;
    }

    public String getOTP() {
        return input.getText().toString();
    }

    public void setOTP(String otp) {
        input.setTextColor(defaultTextColor);
        input.setText(otp == null ? "" : otp);
    }

    public void showError() {
        input.setTextColor(Color.RED);
    }
}
