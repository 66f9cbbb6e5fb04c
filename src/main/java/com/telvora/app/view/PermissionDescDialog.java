/*
 * Shows a fixed layout and passes its two button clicks to a single listener: the OK button calls
 * onOk and the cancel button calls onCancel. The dialog neither closes itself nor opens settings
 * on a click, so the listener decides what each button does.
 */
package com.telvora.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.telvora.app.R;

/**
 * Tells why the permissions are needed, with a button to the app's settings and one to cancel.
 */
public class PermissionDescDialog extends Dialog {

    private OnOkListener onOkListener;

    public PermissionDescDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_permission_desc);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkListener.onOk();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkListener.onCancel();
            }
        });
    }

    /**
     * Call this before the dialog can be clicked, since both click handlers call the listener
     * without a null check.
     */
    public void setOnOkListener(OnOkListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    public interface OnOkListener {
        void onOk();

        void onCancel();
    }
}
