/*
 * Checks and requests runtime permissions for media selection. Every static check funnels into
 * hasPermissions, which is true only when each listed permission is granted to the application
 * context. hasPermissionForType picks media-specific permissions when SdkVersionUtils.isTIRAMISU()
 * holds, and READ_EXTERNAL_STORAGE otherwise. Requests go through the singleton:
 * requestPermissions asks a PictureCommonFragment only for permissions not yet granted and stores
 * the callback on it. dispatchResult later turns the grant results into onGranted or onDenied.
 */
package permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureCommonFragment;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.luck.picture.lib.utils.SdkVersionUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static PermissionUtils instance;

    private PermissionUtils() {
    }

    /**
     * Creates the single instance on the first call under a class lock; later calls return it
     * without locking.
     */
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

    /**
     * Gives the same result as hasPermissions for the given array.
     */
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
     * Example: when isTIRAMISU() is true and type equals SelectMimeType.ofVideo(), only
     * READ_MEDIA_VIDEO is checked. A type matching none of image, video or audio needs both the
     * image and video permissions. Otherwise the type is ignored and READ_EXTERNAL_STORAGE
     * decides.
     */
    public static boolean hasPermissionForType(int type, Context context) {
        if (SdkVersionUtils.isTIRAMISU()) {
            if (type == SelectMimeType.ofImage()) {
                return hasImagePermission(context);
            }

            if (type == SelectMimeType.ofVideo()) {
                return hasVideoPermission(context);
            }

            if (type == SelectMimeType.ofAudio()) {
                return hasAudioPermission(context);
            }

            return hasImagePermission(context) && hasVideoPermission(context);
        } else {
            return hasPermissions(context, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * A null or empty array counts as granted, and the loop stops at the first permission that is
     * not granted.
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

    private void requestPermissionsInternal(Fragment fragment, List<String[]> permissions, int requestCode, PermissionResultCallback callback) {
        FragmentActivity activity = fragment.getActivity();
        // When the activity is invalid or the fragment is not a PictureCommonFragment, the
        // method returns without calling the callback.
        if (ActivityCompatHelper.isDestroy(activity)) {
            return;
        }
        if (fragment instanceof PictureCommonFragment) {
            List<String> requestPermissions = new ArrayList<>();
            // Groups are flattened in order, so a permission listed in two groups and not yet
            // granted is added twice.
            for (String[] permission : permissions) {
                for (String p : permission) {
                    if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions.add(p);
                    }
                }
            }
            // When nothing is missing, no system request is made, and the callback, if non-null,
            // gets onGranted at once.
            if (requestPermissions.size() > 0) {
                ((PictureCommonFragment) fragment).setPermissionsResultAction(callback);
                String[] requestPermissionsArray = new String[requestPermissions.size()];
                requestPermissions.toArray(requestPermissionsArray);

                // The callback is stored on the fragment before this request. The results come
                // back later through the fragment, carrying the request code passed in here.
                fragment.requestPermissions(requestPermissionsArray, requestCode);
            } else {
                if (callback != null) {
                    callback.onGranted();
                }
            }
        }
    }

    /**
     * Unlike the no-request path, the callback is dereferenced without a null check, so callers
     * must pass a non-null one.
     */
    public void dispatchResult(int[] grantedResults, PermissionResultCallback callback) {
        if (PermissionUtil.isAllGranted(grantedResults)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    public void requestPermissions(Fragment fragment, String[] permissions, PermissionResultCallback callback) {
        List<String[]> permissionGroups = new ArrayList<>();
        permissionGroups.add(permissions);
        // Every request made from here uses request code 10086, which a result handler must
        // compare against.
        requestPermissionsInternal(fragment, permissionGroups, 10086, callback);
    }
}
