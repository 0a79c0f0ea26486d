/*
 * Stand-in for RxPermissions (rxpermissions3), which no registry here serves: request emits one
 * Boolean, true only when every permission asked for is granted. Permissions already granted answer
 * at once; otherwise a headless fragment added to the activity asks the system and emits when the
 * result comes back.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits true once every permission is granted, false when any is refused, then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (permissions == null || permissions.length == 0) {
                return Observable.error(new IllegalArgumentException("request needs at least one permission"));
            }
            if (allGranted(permissions)) {
                return Observable.just(true);
            }
            return requestFragment().request(permissions);
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment existing = manager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof PermissionsFragment) {
            return (PermissionsFragment) existing;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        return fragment;
    }

    /**
     * The headless fragment that asks the system and hears the result; one subject per request code.
     */
    public static class PermissionsFragment extends Fragment {

        private final Map<Integer, PublishSubject<Boolean>> requests = new HashMap<>();
        private int nextRequestCode = 1;

        public PermissionsFragment() {
        }

        @SuppressWarnings("deprecation")
        Observable<Boolean> request(String[] permissions) {
            PublishSubject<Boolean> subject = PublishSubject.create();
            int requestCode = nextRequestCode++ & 0xff;
            requests.put(requestCode, subject);
            // subscribers attach before the system is asked, so a result given at once still reaches them
            return subject.doOnSubscribe(d -> requestPermissions(permissions, requestCode));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PublishSubject<Boolean> subject = requests.remove(requestCode);
            if (subject == null) {
                return;
            }
            boolean granted = grantResults.length == permissions.length && permissions.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
