/*
 * Builds an AlertDialog whose custom view is a horizontal row of one or two buttons and shows it
 * at once. The last shown dialog is kept in a static field, and dismiss closes that one.
 */
package com.base.bj.trpayjar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

// 显示带两个按钮的提示对话框，同一时间只有一个
class AlertDialogHelper {

    /**
     * Static, so it is shared by all instances and each show overwrites it; dismiss on any
     * instance acts on the dialog from the latest show.
     */
    private static AlertDialog dialog;

    static void show(String title, String message, String leftText, String rightText, boolean cancelable,
                     boolean twoButtons, View.OnClickListener leftListener, View.OnClickListener rightListener,
                     Activity activity) {
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(activity, leftText, leftListener));
        if (twoButtons) {
            buttons.addView(button(activity, rightText, rightListener));
        }
        dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(buttons)
                .setCancelable(cancelable).show();
    }

    private static Button button(Activity activity, String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly: two buttons get half the width each, and a
        // single button gets all of it.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    // 没有显示过对话框时抛出异常
    void dismiss() {
        dialog.dismiss();
    }

    void dismiss(Activity activity) {
        if (!activity.isFinishing()) {
            dismiss();
        }
    }
}
