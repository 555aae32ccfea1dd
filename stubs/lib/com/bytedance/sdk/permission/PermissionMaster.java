// Stand-in for the permission helper library's entry point: checks permissions and asks Android
// for one at a time through a headless fragment.
package com.bytedance.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.entity.DynamicPermissionResult;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

public class PermissionMaster {

    public static IDynamicPermission createDynamicPermissionMaster() {
        return new IDynamicPermission() {
            @Override
            public boolean isGranted(Activity activity, String permission) {
                return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void requestSinglePermission(Activity activity, String permission,
                                                SingleDynamicPermissionCallback callback) {
                RequestFragment fragment = new RequestFragment();
                fragment.permission = permission;
                fragment.callback = callback;
                activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
                fragment.requestPermissions(new String[]{permission}, 1);
            }
        };
    }

    /** Asks Android for one permission, hands its answer on and leaves. */
    public static class RequestFragment extends Fragment {
        String permission;
        SingleDynamicPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Only the permission name is passed on. The request code and grantResults are
            // ignored, so the callback never learns whether the permission was granted; isGranted
            // answers that.
            DynamicPermissionResult result = new DynamicPermissionResult();
            result.permissionName = permission;
            callback.onResult(result);
        }
    }
}
