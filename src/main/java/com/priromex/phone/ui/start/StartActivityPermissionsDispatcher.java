/*
 * Runs the start screen's write-external-storage request through a runtime permission check. If
 * the permission is held, the activity's granted callback runs at once. Otherwise the activity
 * either shows a rationale, receiving a request object that can resume or cancel, or the system
 * dialog is opened directly. The system's answer only arrives if the activity forwards its results
 * to onRequestPermissionsResult, which matches them by request code.
 */
package com.priromex.phone.ui.start;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StartActivityPermissionsDispatcher {
    private static final int REQUEST_PERMISSIONWRITEEXTERNALSTORAGE = 2;
    private static final String[] PERMISSION_PERMISSIONWRITEEXTERNALSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private StartActivityPermissionsDispatcher() {
    }

    static void permissionWriteExternalStorageWithPermissionCheck(StartActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONWRITEEXTERNALSTORAGE)) {
            target.permissionWriteExternalStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONWRITEEXTERNALSTORAGE)) {
                target.permissionWriteExternalStorageRationale(new StartActivityPermissionWriteExternalStoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONWRITEEXTERNALSTORAGE, REQUEST_PERMISSIONWRITEEXTERNALSTORAGE);
            }
        }
    }

    /**
     * Other request codes fall to the default branch and are ignored, so the activity can pass
     * every result through here.
     */
    static void onRequestPermissionsResult(StartActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONWRITEEXTERNALSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionWriteExternalStorage();
                } else {
                    // After a denial, a false rationale flag means the system will no longer show
                    // the dialog, so the Again callback fires instead of the plain Denied one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONWRITEEXTERNALSTORAGE)) {
                        target.permissionWriteExternalStorageAgain();
                    } else {
                        target.permissionWriteExternalStorageDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale prompt does not keep a destroyed activity
     * alive; both methods do nothing once it is gone.
     */
    private static final class StartActivityPermissionWriteExternalStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<StartActivity> weakTarget;

        private StartActivityPermissionWriteExternalStoragePermissionRequest(StartActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StartActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONWRITEEXTERNALSTORAGE, REQUEST_PERMISSIONWRITEEXTERNALSTORAGE);
        }

        @Override
        public void cancel() {
            StartActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionWriteExternalStorageDenied();
        }
    }
}
