/*
 * Each showDialogForLoading opens a new ProgressDialog and keeps only that one, so dismissLoading
 * closes the latest dialog and needs a show to have run before it.
 */
package com.telvora.app.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows and closes one loading dialog.
 */
public class UIHelper {

    private ProgressDialog loadingDialog;

    public void showDialogForLoading(Context context, String msg) {
        loadingDialog = ProgressDialog.show(context, null, msg);
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }
}
