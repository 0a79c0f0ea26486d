/*
 * A registration step that asks for location access before moving on to the name step. onCreate
 * builds the view and the fused location client, then initListener wires two buttons. The abandon
 * button goes straight on. The find button requests coarse and fine location through
 * RxPermissions. If permission is granted, the last known location is saved to PreferenceStore,
 * posted to "v1/location", and the activity finishes. If it is denied, the dialog is dismissed and
 * the activity finishes only once navigation to the name step arrives. Continuous updates are also
 * requested with NearbyLocationCallback and removed again in onDestroy.
 */
package com.norrero.moon.register

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.crush.magicmatch.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.base.BaseApplication
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import app.databinding.NearbyBinding
import app.utils.EventTracker
import app.utils.ImageLoader2
import app.utils.PreferenceStore
import app.utils.ViewUtils

@Route(path = "/register/nearby_activity")
class NearbyActivity : BaseActivity() {
    private lateinit var binding: NearbyBinding
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * A single instance is kept so that the same object passed to requestLocationUpdates can be
     * removed in onDestroy.
     */
    private val locationCallback = NearbyLocationCallback()

    private fun initListener() {
        // The font loads asynchronously; on error the trace is only printed and the buttons keep
        // their default typeface.
        ViewUtils.fontLoader(this).subscribe({ typeface: Typeface ->
            applyTypeface(
                typeface
            )
        }) { throwable: Throwable -> throwable.printStackTrace() }

        binding.abandonButton.setOnClickListener { view -> onAbandonClick(view) }
        binding.findButton.setOnClickListener { view -> onEnableLocationClick(view) }

    }

    private fun requestLocation() {
        // RxPermissions emits one combined Boolean, which is true only if both permissions are
        // granted.
        RxPermissions(this).request(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(object : Observer<Boolean> {
            // This is reached only with a true result, so the location calls run after permission
            // is granted.
            @SuppressLint("MissingPermission")
            fun onPermissionResult(permissionGranted: Boolean) {
                if (permissionGranted) {
                    // Both the failure and success listeners open the name step and finish; on
                    // failure nothing is stored or sent.
                    fusedLocationClient.lastLocation.addOnFailureListener {
                        ARouter.getInstance().build("/register/register_name_activity").navigation()
                        finish()

                    }.addOnSuccessListener { location: Location? ->
                        ARouter.getInstance().build("/register/register_name_activity").navigation()
                        // A null last location, meaning none is cached, skips storing and posting
                        // but still moves on.
                        if (location != null) {
                            // Stored as "longitude,latitude"; for example, longitude 2.35 and
                            // latitude 48.85 give "2.35,48.85".
                            PreferenceStore.getInstance().put(
                                "gps_location",
                                location.longitude.toString() + "," + location.latitude.toString()
                            )
                            // The trailing arguments are key/value pairs, and the empty subscriber
                            // ignores the response.
                            HttpRequest.post(
                                "v1/location",
                                object :
                                    EmptyHttpSubscriber<JSONObject>() {},
                                "longitude",
                                location.longitude.toString(),
                                "latitude",
                                location.latitude.toString()
                            )
                        }
                        finish()
                    }
                    // Uses a default LocationRequest on the main looper, delivering results to
                    // NearbyLocationCallback, and is registered right after the lastLocation
                    // listeners.
                    fusedLocationClient.requestLocationUpdates(
                        LocationRequest.create(),
                        locationCallback,
                        Looper.getMainLooper()
                    )
                } else {
                    // The navigation callback delays the dialog dismissal and finish until the
                    // name step has actually arrived.
                    ARouter.getInstance().build("/register/register_name_activity").navigation(
                        this@NearbyActivity.activity,
                        object : NavigationCallback {
                            override fun onFound(postcard: Postcard) {}
                            override fun onLost(postcard: Postcard) {}
                            override fun onArrival(postcard: Postcard) {
                                if (ViewUtils.isDialogShowing(this@NearbyActivity.activity)) {
                                    ViewUtils.dismissDialog(this@NearbyActivity.activity)
                                }
                                finish()
                            }

                            override fun onInterrupt(postcard: Postcard) {}
                        })
                }
            }

            override fun onSubscribe(d: Disposable) {}
            override fun onComplete() {}
            // Every emitted result is forwarded; errors and completion are ignored, so an error
            // leaves this screen open without navigating.
            override fun onNext(s: Boolean) {
                onPermissionResult(s)
            }

            override fun onError(e: Throwable) {}
        })
    }

    private fun applyTypeface(typeface: Typeface) {
        binding.abandonButton.typeface = typeface
        binding.findButton.typeface = typeface
    }

    /**
     * Skips location entirely, tracks the event and moves on to the name step.
     */
    private fun onAbandonClick(view: View) {
        EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "click_abandon")
        ARouter.getInstance().build("/register/register_name_activity").navigation()
        finish()
    }

    private fun onEnableLocationClick(view: View) {
        EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "click_fpn")
        requestLocation()
    }

    private fun trackGeoShow() {
        EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "geo_empower_show")
    }

    /**
     * Stretches the top bar to the full screen. fusedLocationClient must be created here before
     * requestLocation or onDestroy uses it, or the lateinit access throws.
     */
    fun initView() {
        val layoutParams = binding.topBarView.layoutParams
        layoutParams.width = ViewUtils.getScreenWidth()
        layoutParams.height = ViewUtils.getScreenHeight()
        binding.topBarView.layoutParams = layoutParams
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        ImageLoader2.loadResourceImage(binding.backgroundImage, R.drawable.ic_nearby_bg)
    }

    /**
     * initView runs before initListener, so the location client exists before the find button can
     * be pressed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NearbyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ARouter.getInstance().inject(this)
        window.clearFlags(67108864 or 134217728)
        window.statusBarColor = resources.getColor(R.color.picture_color_transparent)
        window.decorView.systemUiVisibility = 9216
        trackGeoShow()
        initView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback that requestLocation may have registered, so updates stop with
        // the activity.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    // Location updates are requested, but their results are not used here
    class NearbyLocationCallback : LocationCallback() {
        /**
         * Only delegates to the superclass; availability changes are not acted on.
         */
        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)

        }

        /**
         * Results are passed to the superclass and not read or stored here.
         */
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
        }

    }
}
