package com.lib.library.utils.dialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Simple message dialogs; type is a SweetAlertDialog type (1 error, 2 success, 3 warning).
 */
public class DialogHelper {

    public static void showSimpleDialog(Context context, String message, boolean cancelable, int type) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type).setContentText(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * With a confirm and a cancel button; the dialog is dismissed before either listener runs.
     */
    public static void showSimpleDialog(Context context, String message, boolean cancelable, int type,
                                        SweetAlertDialog.OnSweetClickListener confirmListener,
                                        SweetAlertDialog.OnSweetClickListener cancelListener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, type)
                .setContentText(message)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(d);
                    }
                })
                .setCancelClickListener(d -> {
                    d.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(d);
                    }
                });
        dialog.showCancelButton(true);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
