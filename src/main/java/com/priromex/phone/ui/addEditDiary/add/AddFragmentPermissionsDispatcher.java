/*
 * Routes AddFragment's camera-and-storage and fine-location actions through runtime permission
 * checks and calls the fragment back with the outcome. Each WithPermissionCheck method runs the
 * action at once when the permissions are held and otherwise asks the system. Location first
 * offers a rationale through a PermissionRequest, whose proceed asks again and whose cancel
 * reports denial. The fragment must forward onRequestPermissionsResult here, which matches the
 * request code to run the action or, for location, to report the kind of denial.
 */
package com.priromex.phone.ui.addEditDiary.add;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddFragmentPermissionsDispatcher {

    /**
     * Codes 0 and 1 tell the two flows apart when results come back in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONCAMERAWRITEEXTERNALSTORAGE = 0;

    private static final int REQUEST_PERMISSIONLOCATIONACCESSFINELOCATION = 1;

    /**
     * Both storage and camera must be granted before the camera action runs.
     */
    private static final String[] PERMISSION_PERMISSIONCAMERAWRITEEXTERNALSTORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    private static final String[] PERMISSION_PERMISSIONLOCATIONACCESSFINELOCATION = {"android.permission.ACCESS_FINE_LOCATION"};

    private AddFragmentPermissionsDispatcher() {
    }

    static void permissionLocationAccessFineLocationWithPermissionCheck(AddFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PERMISSIONLOCATIONACCESSFINELOCATION)) {
            target.permissionLocationAccessFineLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONLOCATIONACCESSFINELOCATION)) {
            target.permissionLocationAccessFineLocationRationale(new AddFragmentPermissionLocationAccessFineLocationPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_PERMISSIONLOCATIONACCESSFINELOCATION, REQUEST_PERMISSIONLOCATIONACCESSFINELOCATION);
        }
    }

    static void permissionCameraWriteExternalStorageWithPermissionCheck(AddFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_PERMISSIONCAMERAWRITEEXTERNALSTORAGE)) {
            target.permissionCameraWriteExternalStorage();
        } else {
            // The camera flow has no rationale step and no denial callback, so a refusal simply
            // leaves the action unrun.
            target.requestPermissions(PERMISSION_PERMISSIONCAMERAWRITEEXTERNALSTORAGE, REQUEST_PERMISSIONCAMERAWRITEEXTERNALSTORAGE);
        }
    }

    static void onRequestPermissionsResult(AddFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONCAMERAWRITEEXTERNALSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionCameraWriteExternalStorage();
                }
                break;
            case REQUEST_PERMISSIONLOCATIONACCESSFINELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionLocationAccessFineLocation();
                } else {
                    // After a refusal, a false rationale check means the system will not ask
                    // again, which leads to the "again" handler; a true result is a plain refusal.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONLOCATIONACCESSFINELOCATION)) {
                        target.permissionLocationAccessFineLocationAgain();
                    } else {
                        target.permissionLocationAccessFineLocationDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class AddFragmentPermissionLocationAccessFineLocationPermissionRequest implements PermissionRequest {
        /**
         * The fragment is held weakly, so it can be collected while the rationale is shown;
         * proceed and cancel do nothing once it is gone.
         */
        private final WeakReference<AddFragment> weakTarget;

        private AddFragmentPermissionLocationAccessFineLocationPermissionRequest(AddFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AddFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_PERMISSIONLOCATIONACCESSFINELOCATION, REQUEST_PERMISSIONLOCATIONACCESSFINELOCATION);
        }

        @Override
        public void cancel() {
            AddFragment addFragment = weakTarget.get();
            if (addFragment == null) return;
            addFragment.permissionLocationAccessFineLocationDenied();
        }
    }
}
