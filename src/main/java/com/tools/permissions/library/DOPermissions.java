package com.tools.permissions.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Process-wide singleton. It holds only a weak reference to the activity last passed to
 * requestPermissions, so that activity can still be garbage collected.
 */
public class DOPermissions {
    private WeakReference<Activity> activityRef;
    private static DOPermissions instance;

    private DOPermissions() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DOPermissions getInstance() {
        if (instance == null) {
            instance = new DOPermissions();
        }
        return instance;
    }

    /**
     * 请求一组权限
     *
     * @param activity    上下文
     * @param rationale   提示语
     * @param requestCode 请求码
     * @param perms       一组权限
     */
    public void requestPermissions(@NonNull Activity activity,
                                   @NonNull String rationale,
                                   int requestCode,
                                   @Size(min = 1) @NonNull String... perms) {
        // Each request replaces the stored activity. A previous reference that is still alive is
        // cleared first.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.clear();
        }
        activityRef = new WeakReference<>(activity);
        // This is read back while the activity parameter still holds it strongly, so it is the
        // caller's activity and is not null here.
        // 生成请求配置
        PermissionRequest.Builder builder =
                new PermissionRequest.Builder(activityRef.get(), requestCode, perms);
        builder.setRationale(rationale);
        PermissionRequest request = builder.build();

        // 判断是否已拥有全部权限
        if (EasyPermissions.hasPermissions(
                request.getHelper().getContext(), request.getPerms())) {
            // 已全部授权，直接回调授权结果
            // Notify EasyPermissions
            int[] grantResults = new int[request.getPerms().length];
            // There is one PERMISSION_GRANTED (0) entry for each element of request.getPerms(). For
            // example, three permissions give {0, 0, 0}.
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            // When everything is already held, no system dialog is shown. An all-granted result is
            // delivered at once, as if the request had returned.
            EasyPermissions.onRequestPermissionsResult(request.getRequestCode(),
                    request.getPerms(),
                    grantResults,
                    request.getHelper().getHost());
        } else { // 未全部授权，发起权限请求
            request.getHelper().requestPermissions(request.getRationale(), request.getPositiveButtonText(),
                    request.getNegativeButtonText(), request.getTheme(),
                    request.getRequestCode(), request.getPerms());
        }
    }

    /**
     * 过程直接向上回调权限转发结果
     *
     * @param requestCode 请求码
     * @param perms       返回的一组权限
     * @param grantResult 一组权限对应的授权结果
     */
    public void onPermissionsResult(Object target, int requestCode, String[] perms, int[] grantResult) {
        // Passes the result to EasyPermissions unchanged, together with target.
        EasyPermissions.onRequestPermissionsResult(requestCode, perms, grantResult, target);
    }

    /**
     * 判断一组权限是否请求全部同意
     *
     * @param context 上下文
     * @param perms   一组权限
     * @return 是否授权
     */
    public boolean hasPermissions(@NonNull Context context,
                                  @Size(min = 1) @NonNull String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    /**
     * This declares no members of its own, so implementing it is the same as implementing
     * EasyPermissions.PermissionCallbacks.
     */
    public interface DOPermissionsCallbacks extends EasyPermissions.PermissionCallbacks {

    }
}
