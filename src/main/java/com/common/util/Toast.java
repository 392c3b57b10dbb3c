/*
 * Thin wrappers over platform toasts and AppCompat alert dialogs, so callers pass only a context
 * and the text or a string resource. Toasts come in short and long forms, each taking a resource
 * id or a string. The dialogs take their ok and cancel labels from this library's own strings.
 */
package com.common.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import tv.newtv.R;

/**
 * Short and long toasts, and the app's alert and inquiry dialogs.
 */
public class Toast {
    public static void showShort(Context context, int resId) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int resId) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, int resId) {
        // Resolves the resource and reuses the string overload.
        showAlert(context, context.getString(resId));
    }

    public static void showAlert(Context context, String msg) {
        // With a null listener, the ok button only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(R.string.ok, null).show();
    }

    /**
     * onOk runs only for the ok button; cancel dismisses the dialog with no callback.
     */
    public static void showInquiry(Context context, String title, String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.ok, onOk).setNegativeButton(R.string.cancel, null).show();
    }

    public static void showMultiInquiry(Context context, String title, String msg, String btn1, String btn2,
                                        DialogInterface.OnClickListener on1, DialogInterface.OnClickListener on2) {
        // btn1 runs on1 and btn2 runs on2, while cancel only dismisses.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(btn1, on1).setNeutralButton(btn2, on2)
                .setNegativeButton(R.string.cancel, null).show();
    }
}
