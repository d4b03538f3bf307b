/*
 * Asks for consent until the user agrees. showPrivacy checks an agreed flag in the "privacy"
 * preferences. If the flag is unset, it shows a dialog that cannot be cancelled, with two tappable
 * spans that open PrivacyActivity with type 0 or 1. Only 同意 writes the flag, so 不同意 leaves it
 * unset and the next call shows the dialog again. The return value tells the caller whether to
 * wait for a listener callback.
 */
package com.learning.manager.uone.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.learning.manager.uone.activity.PrivacyActivity;

/**
 * 首次启动时请用户同意隐私政策与用户协议
 */
public final class PrivacyDialog {
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Shows the dialog and returns true until the user has agreed once; after that it shows
     * nothing and returns false.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        String policy = "《隐私政策》";
        String agreement = "《用户协议》";
        String text = "感谢您的使用！请您阅读并同意" + policy + "和" + agreement
                + "，我们将按其中的约定收集和使用您的信息。";
        SpannableString message = new SpannableString(text);
        // The span bounds come from indexOf on the same text, so each phrase must appear in text
        // exactly as written; otherwise the start would be -1.
        link(activity, message, text.indexOf(policy), policy.length(), 0);
        link(activity, message, text.indexOf(agreement), agreement.length(), 1);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // The flag is written before the callback, so a showPrivacy call made from
                    // inside onPositiveClick already returns false.
                    prefs.edit().putBoolean(KEY_AGREED, true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    private static void link(Activity activity, SpannableString message, int start, int length, int type) {
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
