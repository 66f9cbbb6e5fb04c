/*
 * Base activity that sets up each screen and manages the storage and camera permission flow.
 * onCreate locks the screen to portrait, inflates the subclass layout, binds views, styles the
 * status bar, and registers the activity with EventBus and the app-wide ActivityManager. It then
 * calls the subclass hooks initView, initData and setListener, in that order. checkBasePermission
 * requests the permissions through EasyPermissions. The results come back through
 * onRequestPermissionsResult to onPermissionsGranted, which notifies the listener once all are
 * held, or to onPermissionsDenied, which either asks again or sends the user to the app's settings
 * page. onDestroy undoes the registrations made in onCreate.
 */
package com.telvora.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.telvora.app.R;
import com.telvora.app.common.ActivityManager;
import com.telvora.app.common.BaseView;
import com.telvora.app.event.NullEvent;
import com.telvora.app.utils.NetUtils;
import com.telvora.app.view.PermissionDescDialog;
import com.telvora.app.view.UIHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements BaseView, EasyPermissions.PermissionCallbacks {


    /**
     * Set to this in onCreate before the subclass hooks run. showLoading passes it to UIHelper, so
     * calling showLoading before onCreate would pass null.
     */
    protected Context mContext;
    private UIHelper uiHelper;

    private static final int PERMISSION_REQUEST_CODE = 100;

    public abstract int getLayout();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    private View title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /*输入法界面上移*/
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Must come before ButterKnife.bind, because binding looks up views in the inflated
        // layout.
        setContentView(getLayout());

        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();

        mContext = this;
        EventBus.getDefault().register(this);
        ActivityManager.getAppManager().addActivity(this);

        // Looks up R.id.title_bar in the inflated layout. The result is null if the subclass
        // layout has no view with that id.
        initCommonTitle();

        // 查看网络状态
        boolean netIsOk = NetUtils.isConnected(this);
        // Only warns the user; setup continues whether or not the network is available.
        if (!netIsOk) {
            showToast("当前网络连接不可用，请检查网络");
        }
        // Subclasses can rely on this order: views first, then data, then listeners.
        initView();
        initData();
        setListener();

        // Runs after the subclass hooks, so it sees title_bar as set by initCommonTitle.
        ImmersionBar.setTitleBar(this, title_bar);
    }

    private void initCommonTitle() {
        title_bar = findViewById(R.id.title_bar);
    }

    public void goToNextActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }


    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorDialog(String code, String errorMsg) {
    }

    @Override
    public void showLoading() {
        // A new helper replaces the old one on each call, so the old dialog is closed first;
        // otherwise it stays on screen and leaks its window.
        dismissLoading();
        uiHelper = new UIHelper();
        uiHelper.showDialogForLoading(mContext, "加载中...");
    }

    @Override
    public void dismissLoading() {
        if (uiHelper != null) {
            uiHelper.dismissLoading();
        }
    }


    /**
     * Rebuilds the shared perList on every call. It returns early only when all three permissions
     * are already held; otherwise it requests all three, not only the missing ones.
     */
    public void checkBasePermission() {
        perList = new ArrayList<>(Arrays.asList(permissions));
        boolean hasPermissions = EasyPermissions.hasPermissions(this, permissions);
        Logger.e(String.valueOf(hasPermissions));
        if (hasPermissions) {
            return;
        }
        requestBasePermission(perList);
    }

    /**
     * 空事件
     * 使 EventBus 注册时本类至少有一个订阅方法
     *
     * @param nullEvent nullEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullEvent(NullEvent nullEvent) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Counterpart of the setup in onCreate: closes any open loading dialog, unregisters from
        // EventBus and hands this activity to ActivityManager.finishActivity.
        super.onDestroy();
        dismissLoading();
        EventBus.getDefault().unregister(this);
        ActivityManager.getAppManager().finishActivity(this);
    }

    /**
     * Each call resets the Configuration to defaults before returning. For example, fontScale goes
     * back to 1.0, so a larger system font size does not change this app's text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private void requestBasePermission(List<String> perList) {
        // Converts the list to an array for EasyPermissions. The string resource is the rationale,
        // and code 100 tags the request.
        String[] perms = perList.toArray(new String[perList.size()]);
        EasyPermissions.requestPermissions(this, getString(R.string.permission_desc), PERMISSION_REQUEST_CODE, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Checks all three permissions, not just those granted in this batch. If only CAMERA is
        // granted while storage is still missing, nothing happens here.
        boolean allGranted = checkPermission(this, permissions);
        if (allGranted) {
            if (listener!=null){
                listener.onOk();
            }
        }
    }

    /**
     * Shared by every subclass instance. checkBasePermission and onPermissionsGranted both test
     * this whole set.
     */
    protected static final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static List<String> perList = new ArrayList<>();

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {
        boolean somePermissionPermanentlyDenied = EasyPermissions.somePermissionPermanentlyDenied(this, perms);

        // Once the system stops showing the prompt, the dialog offers the settings page instead.
        // Otherwise only the denied permissions are requested again.
        if (somePermissionPermanentlyDenied) {
            final PermissionDescDialog descDialog = new PermissionDescDialog(this);
            descDialog.setCanceledOnTouchOutside(false);
            descDialog.setOnOkListener(new PermissionDescDialog.OnOkListener() {
                @Override
                public void onOk() {
                    // Opens this app's details page in system settings, addressed by a package:
                    // URI built from this package name.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    descDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    descDialog.dismiss();
                }
            });
            descDialog.show();
        }else {
            requestBasePermission(perms);
        }
    }

    public static boolean checkPermission(Activity context, String[] perms){
        return EasyPermissions.hasPermissions(context, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Optional. While it is null, a full grant is recognised but no one is told.
     */
    private OnPermissionsOkListener listener;

    public OnPermissionsOkListener getListener() {
        return listener;
    }

    public void setOnPermissionsOkListener(OnPermissionsOkListener onPermissionsOkListener) {
        listener = onPermissionsOkListener;
    }

    public interface OnPermissionsOkListener{
        void onOk();
    }

}
