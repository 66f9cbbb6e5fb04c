/*
 * Display actions a presenter can ask of its screen: loading, toasts, dialogs.
 */
package com.telvora.app.common;

public interface BaseView {
    void showLoading();

    void dismissLoading();

    void showToast(String message);

    void showToast(int resourceId);

    void showErrorDialog(String title, String message);
}
