/*
 * Holds an activity and a set of permission models. On applyPermissions it checks each model and
 * sends one request for each permission not yet granted. isCameraEnable checks the camera
 * permission against the app context and needs no instance.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.renmelio.common.fastread.doudou.app.Xutils;


/**
 * Asks the activity's user for the permissions of its models that are not yet granted; the answer
 * comes to the activity's onRequestPermissionsResult under each model's request code.
 */
public class PermissionHelper {
    private final Activity mActivity;
    /**
     * Empty until setPermissionModels, so applyPermissions does nothing before then.
     */
    private PermissionModel[] mModels = new PermissionModel[0];

    public PermissionHelper(Activity activity) {
        mActivity = activity;
    }

    public static boolean isCameraEnable() {
        return ContextCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void setPermissionModels(PermissionModel[] models) {
        mModels = models;
    }

    public void applyPermissions() {
        for (PermissionModel model : mModels) {
            if (ContextCompat.checkSelfPermission(mActivity, model.permission) != PackageManager.PERMISSION_GRANTED) {
                // Each missing permission is a separate request with its own code, so one loop can
                // issue several requests back to back.
                ActivityCompat.requestPermissions(mActivity, new String[]{model.permission}, model.requestCode);
            }
        }
    }

    public static class PermissionModel {
        public String name;
        public String permission;
        public String explain;
        /**
         * This code comes back in onRequestPermissionsResult, which is how the activity tells the
         * answers apart.
         */
        public int requestCode;

        public PermissionModel(String name, String permission, String explain, int requestCode) {
            this.name = name;
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;
        }
    }
}
