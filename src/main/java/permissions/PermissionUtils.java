package permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import common.ActivityUtils;
import common.BuildUtils;

import java.util.ArrayList;
import java.util.List;

import base.PermissionRequestFragment;

import media.PermissionType;

public class PermissionUtils {

    private static PermissionUtils instance;

    private PermissionUtils() {
    }

    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                if (instance == null) {
                    instance = new PermissionUtils();
                }
            }
        }
        return instance;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean hasImagePermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
    }

    public static boolean hasVideoPermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.READ_MEDIA_VIDEO});
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.CAMERA});
    }

    public static boolean hasAudioPermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.READ_MEDIA_AUDIO});
    }

    public static boolean hasStorageWritePermission(Context context) {
        return hasPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * On Android 13 and later, each media type checks its own permission, and any other type needs
     * both image and video. Earlier versions check only READ_EXTERNAL_STORAGE, whatever the type.
     */
    public static boolean hasPermissionForType(int type, Context context) {
        if (BuildUtils.isAtLeastAndroid13()) {
            if (type == PermissionType.imageType()) {
                return hasImagePermission(context);
            }

            if (type == PermissionType.videoType()) {
                return hasVideoPermission(context);
            }

            if (type == PermissionType.audioType()) {
                return hasAudioPermission(context);
            }

            return hasImagePermission(context) && hasVideoPermission(context);
        } else {
            return hasPermissions(context, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * A null or empty array counts as granted. Otherwise every entry must be granted, checked
     * against the application context.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestPermissionsInternal(Fragment fragment, List<String[]> permissions, int requestCode, PermissionCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        // When the activity is invalid or the fragment is not a PermissionRequestFragment, the
        // method returns without calling the callback.
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        if (fragment instanceof PermissionRequestFragment) {
            List<String> requestPermissions = new ArrayList<>();
            // Only permissions not yet granted are requested, so a partial grant re-asks just for
            // the rest.
            for (String[] permission : permissions) {
                for (String p : permission) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions.add(p);
                    }
                }
            }
            if (requestPermissions.size() > 0) {
                ((PermissionRequestFragment) fragment).setCallback(callback);
                String[] requestPermissionsArray = new String[requestPermissions.size()];
                requestPermissions.toArray(requestPermissionsArray);

                fragment.requestPermissions(requestPermissionsArray, requestCode);
                ActivityCompat.requestPermissions(activity, requestPermissionsArray, requestCode);
            } else {
                // When everything is already granted, onGranted fires right away and the callback
                // is not registered. A null callback is allowed here.
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }
    }

    public void dispatchResult(int[] grantedResults, PermissionCallback callback) {
        // The callback must be non-null. allGranted alone chooses between onGranted and onDenied.
        if (PermissionResultUtils.allGranted(grantedResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback callback) {
        List<String[]> permissionGroups = new ArrayList<>();
        permissionGroups.add(permissions);
        // The array is wrapped as a single group and sent with a fixed request code.
        requestPermissionsInternal(fragment, permissionGroups, 10086, callback);
    }
}
