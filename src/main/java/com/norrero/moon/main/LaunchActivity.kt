/*
 * Runs the launch screen, which either resumes a saved session or offers sign-in. On creation it
 * reads the intent extras, fires config, token and logging requests, and picks a path in
 * initLoginController. With a saved login it holds the first frame for a splash delay while
 * refreshToken and then fetchUserInfo decide where to navigate. Without one it shows the Google,
 * Facebook and phone buttons over a looping video; each button needs the agreement checkbox, and
 * Google and Facebook results return through onActivityResult and end in a server login that
 * stores tokens and privileges before routing onward. EventBus events restart the screen in a
 * kicked-out or banned state.
 */
package com.norrero.moon.main

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.model.LaunchSystemConfigBean
import com.norrero.moon.main.model.LoginTokenBean
import com.norrero.moon.me.event.PhoneNumFinishEvent
import com.norrero.moon.me.model.UserDetailBean
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.ApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.base.BaseApplication
import com.galrafen.you.libs.bean.AliLogInfo
import com.galrafen.you.libs.bean.PremiumTimeBean
import com.galrafen.you.libs.http.HttpKit
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.http.api.SimpleSubscriber
import com.galrafen.you.libs.widget.AppDialogHelper
import com.galrafen.you.libs.widget.ProgressUtil

import io.rong.imkit.RongIM
import io.rong.imkit.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import account.AccountUtils
import app.session.AppConfig
import app.session.AppState
import app.session.EventBus
import app.databinding.ActivityLaunchBinding
import events.ContactEvent
import events.TokenExpiredEvent
import app.utils.ActivityStack
import app.utils.AliLogManager
import app.utils.ClickGuard
import app.utils.CustomToast
import app.utils.EventTracker
import app.utils.JsonUtil
import app.utils.getStore
import app.utils.NetworkState
import app.utils.PreferenceStore
import app.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates
/**
 * Holds both the session-restore and the sign-in paths; which one runs is decided once per
 * instance in initLoginController, and restart() replaces the instance with a fresh one carrying
 * kitOut or banned extras.
 */
class LaunchActivity : BaseActivity() {

    /**
     * oneTapClient and signInRequest are set only by initSignInClient, which runs only when no
     * login is saved; onGoogleSignIn and the mReqCode branch of onActivityResult read them, and
     * the button that leads there is shown only in that same state.
     */
    private lateinit var oneTapClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest
    private lateinit var binding: ActivityLaunchBinding
    /**
     * Created in initViews in both states; onActivityResult forwards every result to it, so the
     * LoginManager callback registered there receives the Facebook login outcome.
     */
    private lateinit var callbackManager: CallbackManager
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var firebaseAuth: FirebaseAuth

    /**
     * Assigned only in the activated branch of fetchUserInfo; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mdDisposable: Disposable
    /**
     * Reset to an empty string in onCreate, then replaced by readPushMessageId when the launch
     * intent carries a push message; it is passed as the uid extra to the main screen.
     */
    private lateinit var uid: String
    /**
     * Agreement checkbox state and the gate for every sign-in handler; the notNull delegate throws
     * if it is read before initViews sets it to false.
     */
    private var isCheck: Boolean by Delegates.notNull()
    /**
     * Stays empty unless the logged-out branch sets up the background video, so onPause and
     * onResume touch the player only when it was started.
     */
    private var videoUrl = ""
    /**
     * The two request codes tell onActivityResult which Google flow returned: 1 for the sign-in
     * intent started by launchGoogleSignInIntent, 2 for the One Tap intent started by
     * launchOneTapIntent.
     */
    private val legacyRequestCode = 1
    private val mReqCode = 2
    /**
     * These four fields are set from intent extras in initViews and drive the backup-server choice
     * in onCreate and the notice in bannedKitOutClick; restart() writes the kitOut, banned,
     * content and email extras they come from.
     */
    private var isKitOut = false
    private var isBanned = false
    private var isUnknownHost = false
    private var bannedContent: String? = null
    private var bannedEmail: String? = null
    /**
     * Loaded in initViews and played on agreementLayout whenever a sign-in button is tapped while
     * the agreement is unchecked.
     */
    lateinit var shakeAnimation: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLaunchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events for the whole life of the screen.
        EventBus.getInstance().register(this)

        uid = ""
        // Runs after uid is reset, so a push message id is kept; readPushMessageId throws a
        // JSONException if the message extra is not JSON with an rc object holding an id.
        readPushMessageId()
        // Clearing the translucent flags, making the status bar transparent and using
        // LAYOUT_FULLSCREEN lets the content draw behind the status bar, and LIGHT_STATUS_BAR
        // switches the status bar icons to dark.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // 设置状态栏背景颜色为透明
        window.statusBarColor = this.resources.getColor(com.crush.magicmatch.R.color.picture_color_transparent)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        firebaseAnalytics = Firebase.analytics
        firebaseAuth = FirebaseAuth.getInstance()
        // initViews has to come first: it reads the isUnknownHost extra that the next check
        // depends on, and creates callbackManager and shakeAnimation, which later steps use.
        initViews()
        if (isUnknownHost) {
            // When launched with isUnknownHost, the server is switched to the host saved under
            // domain_back_up before any of the requests below are issued; otherwise both branches
            // run the same calls.
            HttpKit.getInstance().setServer("https://" + PreferenceStore.getInstance().getStringOrDefault("domain_back_up", "") + "/api/")
            fetchUserConfig()
            fetchMonetisationConfig()
            initLoginController()
            report()
        } else {
            fetchUserConfig()
            fetchMonetisationConfig()
            initLoginController()
            report()
        }
        // Shows the notice for a restart that carried kitOut or banned; with no network it shows
        // nothing.
        bannedKitOutClick()
        report2()
    }

    /**
     * Picks the next registration screen for a user who is not yet activated. Only when the device
     * has network and neither fine nor coarse location is granted does it open the nearby screen;
     * otherwise, including with no network, it opens the name screen. Example: online with coarse
     * location granted goes to register_name_activity.
     */
    private fun navToMain() {
        if (NetworkState.hasNetwork(activity) &&
            (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) &&
            (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            ARouter.getInstance().build("/register/nearby_activity").navigation()
        } else {
            ARouter.getInstance().build("/register/register_name_activity").navigation()
        }
    }

    /**
     * Exchanges the stored fresh_token for new tokens. On success it saves the access and refresh
     * tokens, then fetchUserInfo decides the next screen while saveVipPrivileges and checkPremium
     * update privilege data.
     */
    private fun refreshToken() {
        (HttpRequest.post("v1/auth/refresh", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onSuccess(t: JSONObject?, message: String?) {
                super.onSuccess(t, message)
                val loginBean =
                    JsonUtil.parse(t, LoginTokenBean::class.java)
                AppState.accessToken = loginBean.access_token
                getStore().put("token", loginBean.access_token)
                getStore().put("fresh_token", loginBean.refresh_token)
                getStore().put("version_name", Build.VERSION.RELEASE)
                // old_vip_version is taken from isNew_rights_vip; the Facebook login path stores
                // it the same way, the Google path does not.
                getStore()
                    .putBoolean("old_vip_version", loginBean.privileges.isNew_rights_vip)
                fetchUserInfo()
                saveVipPrivileges(loginBean)
                checkPremium()
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                CustomToast(this@LaunchActivity, msg, 2).show()
                finish()
                // Both arguments are false, so the new LaunchActivity gets "kitOut" = false and
                // opens in its logged-out state. A refused token (10401) has already restarted it
                // kicked out through TokenExpiredEvent; a second start would cover that notice.
                if (code != 10401) restart(false, false, "", "")
            }
        }, "refresh_token", getStore().getString("fresh_token")))
    }

    /**
     * read the id of the push message
     */
    private fun readPushMessageId() {
        // Example: a message extra of {"rc":{"id":"42"}} sets uid to "42". Text that is not JSON,
        // or lacks rc or id, makes org.json throw JSONException, which is not caught here and
        // propagates out of onCreate.
        if (intent.extras != null && intent.extras!!.getString("message") != null) {
            val messageData = org.json.JSONObject(intent.extras!!.getString("message")).getJSONObject("rc")
            uid = messageData.getString("id")
        }
    }

    /**
     * login with facebook
     * we need to check whether install facebook on the smartphone
     */
    private fun loginFacebook() {
        // The installed check runs on the io scheduler and its result is handled on the main
        // thread. If the app is installed, LoginManager asks for public_profile and the outcome
        // arrives through onActivityResult at the callback registered in initViews; otherwise only
        // a toast is shown.
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            checkFacebookAppInstalled(
                emitter
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        LoginManager.getInstance()
                            .logInWithReadPermissions(this@LaunchActivity, listOf("public_profile"))
                    } else {
                        ToastUtils.showToast("Please install Facebook first")
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Open google play
     */
    private fun openGooglePlay() {
        // Called when One Tap finds no account: if the store package is installed it opens the
        // store listing in that app; if not, nothing happens.
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            checkGoogleAppInstalled(
                emitter
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(aBoolean: Boolean) {
                    if (aBoolean) {
                        val googlePlayIntent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.android")
                            setPackage("com.android.vending") // Google Play Store package
                        }
                        startActivity(googlePlayIntent)
                    }
                }

                override fun onComplete() {}
            })
    }

    /**
     * Handle google signed in intent
     * @param credential SignInCredential
     */
    private fun handleGoogleSignIn(credential: SignInCredential) {
        // Sends the Google ID token to the server as idtoken. Both One Tap and the fallback
        // sign-in intent land here via onActivityResult; googleName is captured now so
        // saveGoogleLoginData can store it after the response.
        val idToken = credential.googleIdToken
        val googleName = credential.displayName
        credential.password
        // A null ID token quietly ends the flow, and the progress indicator shown in
        // onGoogleSignIn is dismissed.
        if (idToken != null) {
            (HttpRequest.post("v1/auth/google_oauth2",
                object : SimpleSubscriber<JSONObject?>(false) {
                    // An error here falls back to the plain sign-in intent through
                    // launchGoogleSignInIntent, whose result returns to this method under
                    // legacyRequestCode; onFailure below only reports and does not retry.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        ProgressUtil.dismiss()
                        ToastUtils.showToast(e?.localizedMessage)
                        if (BaseApplication.getInstance() != null) {
                            EventTracker.instance.trackEvent(
                                BaseApplication.getInstance().teInstance,
                                "login_fail",
                                "login_source", "google", "login_method",
                                "google", "login_fail_cause",
                                e.toString()
                            )
                        }
                        launchGoogleSignInIntent()
                    }

                    // The token is set and stored before navigating, and finish() comes after the
                    // next screen is started. An account whose activated is false goes through
                    // navToMain to registration, otherwise to the main screen.
                    override fun onSuccess(t: JSONObject?, message: String?) {
                        super.onSuccess(t, message)
                        val loginBean = JsonUtil.parse(t, LoginTokenBean::class.java)
                        if (BaseApplication.getInstance() != null) {
                            BaseApplication.getInstance().teInstance.login(loginBean.user_id)
                        }
                        AppState.accessToken = loginBean.access_token
                        saveGoogleLoginData(loginBean, googleName)
                        saveVipPrivileges(loginBean)
                        checkPremium()
                        if (!loginBean.activated) {
                            navToMain()
                        } else {
                            ARouter.getInstance().build("/main/main_activity").navigation()
                        }
                        ProgressUtil.dismiss()
                        if (BaseApplication.getInstance() != null) {
                            EventTracker.instance.trackEvent(
                                BaseApplication.getInstance().teInstance,
                                "login_success",
                                "login_source", "google",
                                "login_method", "google"
                            )
                        }
                        finish()
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        ToastUtils.showToast(msg)
                        ProgressUtil.dismiss()
                        if (BaseApplication.getInstance() != null) {
                            EventTracker.instance.trackEvent(
                                BaseApplication.getInstance().teInstance,
                                "login_fail",
                                "login_source",
                                "google",
                                "login_method",
                                "google", "login_fail_cause",
                                "$code:$msg"
                            )
                        }
                    }
                }, "idtoken", idToken))
        } else {
            ProgressUtil.dismiss()
        }
    }

    /**
     * login_type "1" marks a Google login and "2" a Facebook one (see saveFacebookLoginData); the
     * analytics device and distinct ids are stored only when the application instance exists.
     */
    private fun saveGoogleLoginData(loginBean: LoginTokenBean, googleName: String?) {
        getStore().put("token", loginBean.access_token)
        getStore().put("fresh_token", loginBean.refresh_token)
        getStore().put("version_name", Build.VERSION.RELEASE)
        getStore().put("login_type", "1")
        getStore().put("google_name", googleName)
        if (BaseApplication.getInstance() != null) {
            getStore().put("te_device_id", BaseApplication.getInstance().teInstance.deviceId)
            getStore().put("te_distinct_id", BaseApplication.getInstance().teInstance.distinctId)
        }
    }

    /**
     * Same keys as saveGoogleLoginData, except login_type "2", no google_name, and it also stores
     * old_vip_version.
     */
    private fun saveFacebookLoginData(loginBean: LoginTokenBean) {
        getStore().put("token", loginBean.access_token)
        getStore().put("version_name", Build.VERSION.RELEASE)
        getStore().put("fresh_token", loginBean.refresh_token)
        getStore().put("login_type", "2")
        if (BaseApplication.getInstance() != null) {
            getStore().put("te_device_id", BaseApplication.getInstance().teInstance.deviceId)
            getStore().put("te_distinct_id", BaseApplication.getInstance().teInstance.distinctId)
        }
        getStore()
            .putBoolean("old_vip_version", loginBean.privileges.isNew_rights_vip)
    }

    /**
     * Initial login controller
     */
    private fun initLoginController() {
        if (AccountUtils.isLoggedIn()) { // logged in: restore the saved token and refresh it
            AppState.accessToken = getStore().getStringOrDefault("token", "")
            // A nonzero logout extra skips the splash hold, so the screen draws at once; the token
            // refresh below runs in both cases.
            val intentInterval = intent.getIntExtra("logout", 0)
            if (intentInterval == 0) {
                val forwardingContent = findViewById<View>(android.R.id.content)!!
                // The timer starts once, here; every pre-draw checks the same one.
                val splashTimerViewModel =
                    SplashTimerViewModel(application)
                forwardingContent.viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Hold the first frame until the splash timer has elapsed.
                        // The activity holds its first frame by returning false here and draws
                        // only once this returns true.
                        return if (splashTimerViewModel.hasElapsed()) {
                            // The content is ready. Start drawing.
                            forwardingContent.viewTreeObserver.removeOnPreDrawListener(this)
                            true
                        } else {
                            // The content isn't ready. Suspend.
                            false
                        }
                    }
                })
            }
            // Starts right away, while the splash hold is still running; its success chain
            // navigates away and finishes this screen.
            refreshToken()
        } else {
            // initSignInClient must run before the Google button can be tapped, and that button
            // becomes visible on the next line.
            initSignInClient()
            binding.signLayout.visibility = View.VISIBLE
            binding.facebookSignLayout.visibility = View.VISIBLE
            binding.phoneSignLayout.visibility = View.VISIBLE
            binding.loginAgreementLayout.visibility = View.VISIBLE
            binding.loginLogo.visibility = View.VISIBLE
            // The background video is a looping, muted raw resource; setting videoUrl here is what
            // later enables the pause and resume calls.
            GSYVideoManager.instance().enableRawPlay(this)
            GSYVideoManager.instance().setNeedMute(true)
            videoUrl = "android.resource://" + packageName + "/" + com.crush.magicmatch.R.raw.binaryspace_bg
            binding.videoPlayer.setUp(videoUrl, false, "")
            binding.videoPlayer.setLooping(true)
            binding.videoPlayer.startPlayLogic()
            binding.videoPlayer.visibility = View.VISIBLE
            binding.overlayView.setOnClickListener(this::onPlayClick)
        }
    }

    /**
     * Initial Google sign in client when you login
     */
    private fun initSignInClient() {
        // Builds a One Tap request offering both saved passwords and Google ID tokens;
        // setFilterByAuthorizedAccounts(false) lets any Google account on the device be offered,
        // not only ones used with this app before, and auto-select may sign in without a picker
        // when exactly one credential fits.
        oneTapClient = Identity.getSignInClient(this)
        signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                .setSupported(true)
                .build())
            .setGoogleIdTokenRequestOptions(BeginSignInRequest
                .GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                .setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .setFilterByAuthorizedAccounts(false)
                .build())
            .setAutoSelectEnabled(true)
            .build()
    }

    /**
     * Toggles isCheck and swaps the icon; the checked icon comes from the imported library R, the
     * unchecked one from the app's own R.
     */
    private fun agreeClick(view: View) {
        if (!isCheck) {
            binding.checkImage.setImageResource(R.drawable.ic_login_checked)
            isCheck = true
        } else {
            isCheck = false
            binding.checkImage.setImageResource(com.crush.magicmatch.R.drawable.ic_login_check)
        }
    }

    private fun onPlayClick(view: View) {}

    /**
     * Phone number log in event for when you check phone number login
     * jump to phone number page
     */
    private fun onPhoneLoginClick(view: View) {
        // The adjust id is stored and reported before navigating, as in the Google and Facebook
        // handlers.
        if (isCheck) {
            getStore().put("adjust_adid", Adjust.getAdid())
            reportAdjustId()
            ARouter.getInstance().build("/register/register_phonenumber_activity")
                .withString("type", "auth").navigation()
        } else {
            binding.agreementLayout.startAnimation(shakeAnimation)
        }
    }

    /**
     * View user agreement
     */
    private fun userAgreement(view: View) {
        ARouter.getInstance().build("/main/web_activity").withString("url", getString(com.crush.magicmatch.R.string.url_agreement)).navigation()
    }

    /**
     * View privacy policy
     */
    private fun userPrivacy(view: View) {
        ARouter.getInstance().build("/main/web_activity").withString("url", getString(com.crush.magicmatch.R.string.url_pravicy)).navigation()
    }

    /**
     * Google sign in click; the agreement has to be checked first
     */
    private fun onGoogleSignIn(unit: Unit) {
        // Receives Unit from the RxBinding click stream, which initViews throttles to one tap per
        // second. The loading indicator shown here is dismissed in each branch that follows: a
        // launch failure, a beginSignIn failure, an ApiException in onActivityResult, or the end
        // of handleGoogleSignIn.
        if (!isCheck) {
            binding.agreementLayout.startAnimation(shakeAnimation)
        } else {
            getStore().put("adjust_adid", Adjust.getAdid())
            reportAdjustId()
            ProgressUtil.showLoading()
            oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(this) { result ->
                    launchOneTapIntent(result)
                }
                .addOnFailureListener(this) { e ->
                    handleGoogleSignInError(e)
                }
        }
    }

    /**
     * The result returns to onActivityResult under mReqCode; if the intent cannot be sent, the
     * loading indicator is dismissed and the flow stops.
     */
    private fun launchOneTapIntent(result: BeginSignInResult) {
        try {
            startIntentSenderForResult(
                result.pendingIntent.intentSender, mReqCode, null,
                0, 0, 0, null
            )
        } catch (e: IntentSender.SendIntentException) {
            ProgressUtil.dismiss()
        }
    }

    private fun handleGoogleSignInError(e: Exception) {
        // This matches on message text, not a status code, so any message containing "16" takes
        // this branch; an error without a message takes the other one.
        if (e.localizedMessage?.contains("16") == true) {
            ToastUtils.showToast("Can not find google play account")
            // open google play
            openGooglePlay()
        } else {
            ToastUtils.showToast(e.localizedMessage)
            // The fallback intent uses legacyRequestCode, so its result is handled by the second
            // branch of onActivityResult.
            launchGoogleSignInIntent()
        }
        ProgressUtil.dismiss()
    }


    /**
     * Same agreement gate and adjust reporting as onGoogleSignIn, followed by the installed check
     * in loginFacebook.
     */
    private fun onFacebookSignIn(unit: Unit) {
        if (!isCheck) {
            binding.agreementLayout.startAnimation(shakeAnimation)
        } else {
            getStore().put("adjust_adid", Adjust.getAdid())
            reportAdjustId()
            loginFacebook()
        }
    }

    /**
     * Initialize views and event handlers
     */
    private fun initViews() {
        // content and email are read only when banned is true, matching what restart() writes.
        isKitOut = intent.getBooleanExtra("kitOut", false)
        isBanned = intent.getBooleanExtra("banned", false)
        isUnknownHost = intent.getBooleanExtra("isUnknownHost", false)
        if (isBanned) {
            bannedContent = intent.getStringExtra("content")
            bannedEmail = intent.getStringExtra("email")
        }
        isCheck = false
        // isCheck and shakeAnimation are set here, before any click listener below can fire.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_agetip_shake)

        // Assigning flags replaces every existing paint flag with UNDERLINE_TEXT_FLAG, so
        // anti-aliasing has to be switched back on by the next line.
        binding.agreementText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.agreementText.paint.isAntiAlias = true
        binding.privacyText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.privacyText.paint.isAntiAlias = true

        binding.agreementText.setOnClickListener(this::userAgreement)
        binding.privacyText.setOnClickListener(this::userPrivacy)

        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap starts only one sign-in.
        binding.signLayout.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onGoogleSignIn)

        // Facebook login button setup
        callbackManager = CallbackManager.Factory.create()
        // This callback fires only when onActivityResult forwards the Facebook login result to
        // callbackManager; a cancel does nothing.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // Get the Access Token and use it to log in to the server
                val accessToken = loginResult.accessToken
                loginWithFacebook(accessToken.token)
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                // On an authorization error any current Facebook token is cleared with logOut;
                // then any error that has a message is shown as a toast.
                if (error is FacebookAuthorizationException) {
                    // Handle authorization error
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut() // Sign out the user
                    }
                }
                // Handle general error
                if (error.message != null) {
                    ToastUtils.showToast(error.message)
                }
            }
        })

        binding.facebookSignLayout.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onFacebookSignIn)

        binding.checkImage.setOnClickListener(this::agreeClick)
        binding.phoneSignLayout.setOnClickListener(this::onPhoneLoginClick)
    }

    /**
     * Function to start the pending intent
     * @param intent
     */
    private fun startPendingIntent(intent: PendingIntent) {
        // Its only caller is launchGoogleSignInIntent; legacyRequestCode routes the result to the
        // second branch of onActivityResult.
        startIntentSenderForResult(intent.intentSender, legacyRequestCode, null, 0, 0, 0, null)
    }

    /**
     * report to adjust id
     */
    private fun reportAdjustId() {
        // Sends the current adjust id as the adjust_id user property on the analytics instance; a
        // JSONException while building the object is only printed.
        val adjustAdid = Adjust.getAdid()
        try {
            val json = org.json.JSONObject()
            json.put("adjust_id", adjustAdid)
            BaseApplication.getInstance().teInstance.user_set(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the kicked-out dialog or the banned page
     */
    private fun bannedKitOutClick() {
        // kitOut is checked before banned, though restart() writes only one of the two extras per
        // call.
        if (NetworkState.hasNetwork(activity)) {
            if (isKitOut) {
                // 显示踢出的弹窗
                AppDialogHelper.showNoticeDialog(activity)
            } else if (isBanned) {
                ARouter.getInstance().build("/main/main_logout_activity").withString("content", bannedContent).withString(
                    "email", bannedEmail).navigation()
            }
        }
    }

    /**
     * report that the login page was shown
     */
    private fun report() {
        // Attaches ClickGuard to the three sign-in buttons and tracks login_page_show on each
        // launch, in the logged-in state as well, where the buttons stay hidden.
        ClickGuard.attach(binding.signLayout, binding.facebookSignLayout, binding.phoneSignLayout)
        EventTracker.instance.trackEvent(
            BaseApplication.getInstance().teInstance, "login_page_show",
            "login_source", "google")
        getStore().put("version_name", Build.VERSION.RELEASE)
        Adjust.trackEvent(AdjustEvent("YOUR_EVENT_TOKEN"))
    }

    /**
     * save vip privileges
     */
    private fun saveVipPrivileges(loginBean: LoginTokenBean) {
        // Writes the vip flag from isVip() and copies the four counts into MainActivity's shared
        // fields, so the main screen sees the values from the latest login or refresh.
        if (loginBean.privileges.isVip()) {
            AppConfig.getInstance().putValue("vip", true)
        } else {
            AppConfig.getInstance().putValue("vip", false)
        }
        MainActivity.likeCount = loginBean.privileges.like_count
        MainActivity.matchCount = loginBean.privileges.match_count
        MainActivity.flashChatCount = loginBean.privileges.flash_chat_count
        MainActivity.unlockWlmCount = loginBean.privileges.unlock_wlm_count
    }

    /**
     * login your account with the facebook access token
     * @param accessToken string
     */
    fun loginWithFacebook(accessToken: String) {
        // Posts the Facebook access token with type auth. The success path mirrors the Google one
        // but uses saveFacebookLoginData; unlike it, no loading indicator is shown and an error
        // does not lead to another sign-in flow.
        HttpRequest.post("v1/auth/facebook",
            object : SimpleSubscriber<JSONObject?>(false) {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    ToastUtils.showToast(e?.localizedMessage)
                    if (BaseApplication.getInstance() != null) {
                        EventTracker.instance.trackEvent(
                            BaseApplication.getInstance().teInstance,
                            "login_fail",
                            "login_source", "google",
                            "login_method",
                            "facebook", "login_fail_cause",
                            e.toString()
                        )
                    }
                }

                override fun onSuccess(t: JSONObject?, message: String?) {
                    super.onSuccess(t, message)
                    val loginBean = JsonUtil.parse(t, LoginTokenBean::class.java)
                    if (BaseApplication.getInstance() != null) {
                        BaseApplication.getInstance().teInstance.login(loginBean.user_id)
                    }
                    AppState.accessToken = loginBean.access_token
                    saveFacebookLoginData(loginBean)
                    saveVipPrivileges(loginBean)
                    checkPremium()
                    if (!loginBean.activated) {
                        navToMain()
                    } else {
                        ARouter.getInstance().build("/main/main_activity").navigation()
                    }
                    if (BaseApplication.getInstance() != null) {
                        EventTracker.instance.trackEvent(
                            BaseApplication.getInstance().teInstance,
                            "login_success",
                            "login_source", "google",
                            "login_method", "facebook"
                        )
                    }
                    finish()
                }

                override fun onFailure(code: Int, msg: String?) {
                    ToastUtils.showToast(msg)
                    if (BaseApplication.getInstance() != null) {
                        EventTracker.instance.trackEvent(
                            BaseApplication.getInstance().teInstance,
                            "login_fail",
                            "login_source",
                            "google",
                            "login_method",
                            "facebook", "login_fail_cause",
                            "$code:$msg"
                        )
                    }
                }
            }, "access_token", accessToken, "type", "auth")
    }

    /**
     * Launches the Google sign-in flow using the Google Sign-In client.
     */
    fun launchGoogleSignInIntent() {
        // Fallback to the standard Google sign-in screen, used when One Tap reports an error other
        // than the "16" case or when the server call errors; the pending intent is started through
        // startPendingIntent.
        val signInIntentRequest: GetSignInIntentRequest = GetSignInIntentRequest.builder()
            .setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

        val motionEvent = Identity.getSignInClient(this)
            .getSignInIntent(signInIntentRequest)
        motionEvent.addOnSuccessListener { intent -> startPendingIntent(intent) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to callbackManager first, which handles only Facebook login results;
        // the when below handles the two Google request codes.
        callbackManager.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            mReqCode -> try {
                // getSignInCredentialFromIntent throws ApiException when the user cancels or the
                // flow fails; both branches then only dismiss the loading indicator.
                val credential = oneTapClient.getSignInCredentialFromIntent(data)
                handleGoogleSignIn(credential)
            } catch (e: ApiException) {
                ProgressUtil.dismiss()
            }

            legacyRequestCode -> try {
                val credential: SignInCredential = Identity.getSignInClient(this)
                    .getSignInCredentialFromIntent(data)
                handleGoogleSignIn(credential)
            } catch (e: ApiException) {
                ProgressUtil.dismiss()
            }
        }
    }

    @Subscribe
    fun bannedEvent(bannedDisconnectEvent: ContactEvent?) {
        if (bannedDisconnectEvent != null) {
            restart(true, true, bannedDisconnectEvent.content, bannedDisconnectEvent.email)
        }
    }

    @Subscribe
    fun loginOutEvent(logoutEvent: TokenExpiredEvent?) {
        restart(true, false, "", "")
    }

    /**
     * Function to get and save premium time information.
     */
    private fun checkPremium() {
        // Called after each successful login or token refresh; the response only updates the
        // premium_time entry.
        HttpRequest.get("v2/discount_info", DiscountInfoSubscriber())
    }

    /**
     * Function to fetch system configuration settings from the server.
     */
    private fun fetchMonetisationConfig() {
        // Sent on every launch from onCreate; SystemConfigSubscriber stores the view limits and
        // the logging settings.
        HttpRequest.get("v1/system_configs", SystemConfigSubscriber())
    }

    /**
     * Function to fetch the sts token from the server.
     */
    private fun fetchUserConfig() {
        // Also sent on every launch; StsTokenSubscriber uses the response to set up AliLogManager.
        HttpRequest.get("v1/sts_token", StsTokenSubscriber())
    }

    /**
     * Last step of the saved-session path. Any error or failure drops the session: the screen
     * finishes and restart(false, false, ...) opens a fresh sign-in screen. On success the user
     * info is stored and tagged in Crashlytics before routing.
     */
    private fun fetchUserInfo() {
        (HttpRequest.get("v1/me", object : EmptyHttpSubscriber<JSONObject?>() {
            override fun onError(e: Throwable?) {
                super.onError(e)
                ToastUtils.showToast(e?.localizedMessage)
                finish()
                restart(false, false, "", "")
            }

            override fun onFailure(code: Int, msg: String?) {
                super.onFailure(code, msg)
                ToastUtils.showToast(msg)
                finish()
                restart(false, false, "", "")
            }

            override fun onSuccess(t: JSONObject?, message: String?) {
                super.onSuccess(t, message)
                val userInfo = JsonUtil.parse(t, UserDetailBean::class.java)
                AppConfig.getInstance().setUserInfo(t)
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("uid", userInfo.id)
                crashlytics.setUserId(userInfo.id)
                reportAdjustId()
                // Not yet activated: this repeats the check in navToMain, so with network and no
                // location permission both paths reach nearby_activity; otherwise
                // register_name_activity.
                if (!userInfo.isActivated) {
                    if (NetworkState.hasNetwork(activity) &&
                        (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED)
                    ) {
                        navToMain()
                    } else {
                        ARouter.getInstance().build("/register/register_name_activity").navigation()
                    }
                    finish()
                } else {
                    // The interval emits 0, 1, 2, … once a second, the first after one second; at
                    // tick 5, 4 - 5 = -1 is below zero and the subscription disposes itself, about
                    // six seconds after it starts.
                    mdDisposable =
                        Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { tick ->
                            if ((4 - tick) < 0) {
                                mdDisposable.dispose()
                            }
                        }
                    // uid is empty unless the launch came from a push message; the main screen
                    // receives it as the uid extra.
                    ARouter.getInstance().build("/main/main_activity").withString("uid", uid).navigation()
                    finish()
                }
            }
        }))
    }

    /**
     * Emits the installed result as a single onNext and never completes; the observers in
     * loginFacebook and openGooglePlay act only on onNext.
     */
    private fun checkFacebookAppInstalled(emitter: ObservableEmitter<Boolean>) {
        val installed = ActivityStack.isPackageInstalled(this, "com.facebook.katana")
        emitter.onNext(installed)
    }

    private fun checkGoogleAppInstalled(emitter: ObservableEmitter<Boolean>) {
        val installed = ActivityStack.isPackageInstalled(this, "com.android.vending")
        emitter.onNext(installed)
    }

    /**
     * report the app activation once
     */
    private fun report2() {
        // up_activity makes app_active a one-time event; the flag is set even when teInstance is
        // null and the event was skipped.
        if (BaseApplication.getInstance() != null && !getStore().getBoolean("up_activity", false)) {
            if (BaseApplication.getInstance().teInstance != null) {
                EventTracker.instance.trackFirstEvent(
                    BaseApplication.getInstance().teInstance,
                    "app_active",
                    "app_source",
                    "google"
                )
            }
            getStore().putBoolean("up_activity", true)
        }
    }

    /**
     * Force goes to restart
     * @param kitOut
     */
    private fun restart(kitOut: Boolean, isBanned: Boolean, content: String?, email: String?) {
        // The extra key depends on isBanned: (true, true) writes banned=true with content and
        // email, (true, false) writes kitOut=true, and (false, false) writes kitOut=false, the
        // plain sign-in state. The new LaunchActivity is started before the chat logout, token
        // reset and store clear, and the application is then asked to finish its other activities
        // except LaunchActivity; refreshToken and fetchUserInfo call finish() themselves before
        // this.
        val intent = android.content.Intent()
        intent.putExtra(if (isBanned) "banned" else "kitOut", kitOut)
        if (isBanned) {
            intent.putExtra("content", content)
            intent.putExtra("email", email)
        }
        intent.setClass(this, LaunchActivity::class.java)
        startActivity(intent)
        RongIM.getInstance().logout()
        AppState.accessToken = ""
        getStore().clear()
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().activityManager
                .finishAllExcept(LaunchActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released in both states, including the logged-in one, where the player was never set up.
        binding.videoPlayer.release()
        EventBus.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        if (videoUrl.isNotEmpty()) {
            binding.videoPlayer.onVideoPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (videoUrl.isNotEmpty()) {
            binding.videoPlayer.onVideoResume()
        }
    }

    /**
     * When phone-number registration reports completion, this screen closes; ThreadMode.MAIN
     * delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun pictureEvent(pictureEvent: PhoneNumFinishEvent) {
        finish()
    }


    /**
     * This class retrieves the user's premium time information from the server.
     */
    class DiscountInfoSubscriber : EmptyHttpSubscriber<JSONObject>() {
        /**
         * Stores residue_time under premium_time; a failure goes only to the base class, and any
         * earlier stored value stays as it was.
         */
        override fun onSuccess(result: JSONObject, message: String) {
            super.onSuccess(result, message)
            val premiumTimeBean = JsonUtil.parse(result, PremiumTimeBean::class.java)
            // Save user's premium time information to local storage
            getStore().put("premium_time", premiumTimeBean.residue_time)
        }

        override fun onFailure(code: Int, error: String) {
            super.onFailure(code, error)
        }
    }

    /**
     * Subscriber class to handle the response of the system configuration request.
     */
    class SystemConfigSubscriber : EmptyHttpSubscriber<JSONObject>() {
        /**
         * Stores the sensitive switch, the VIP daily view limit and the free view count, then sets
         * whether logging is on and adds each event listed in app_sls to AppState.excludedEvents.
         * Events are added on each call without removing earlier ones.
         */
        override fun onSuccess(result: JSONObject, message: String) {
            super.onSuccess(result, message)
            // Parse the response JSON to LaunchSystemConfigBean
            val mLaunchSystemBean =
                Gson().fromJson(result.toJSONString(), LaunchSystemConfigBean::class.java)
            if (mLaunchSystemBean != null) {
                val isSwitchOpen = mLaunchSystemBean.sensitive_switch
                getStore()?.putBoolean("configuration_switch", isSwitchOpen)
            }

            getStore().put(
                "configuration_vip_count",
                mLaunchSystemBean.vip_daily_view_limit
            )
            getStore().put(
                "configuration_count",
                mLaunchSystemBean.free_user_view_count
            )
            AppState.logEnabled = mLaunchSystemBean.app_sls.isEnable
            val sls = mLaunchSystemBean.app_sls.events
            for (slsEvent in sls) {
                AppState.excludedEvents.add(slsEvent)
            }
        }
    }

    /**
     * Subscriber class to handle the response of the sts request.
     */
    class StsTokenSubscriber : EmptyHttpSubscriber<JSONObject>() {
        /**
         * Parses the response into AliLogInfo and passes it, possibly null, to AliLogManager.init.
         */
        override fun onSuccess(result: JSONObject, message: String) {
            super.onSuccess(result, message)
            //save the sls content to the local data
            val aliLogBean: AliLogInfo? = JsonUtil.parse(result, AliLogInfo::class.java)
            AliLogManager.getInstance(BaseApplication.getInstance()).init(aliLogBean)
        }
    }

    /**
     * Tells whether three seconds have passed since it was created
     */
    class SplashTimerViewModel(application: Application) : AndroidViewModel(application) {
        // Mark the time of initialization.
        private val startTime = SystemClock.uptimeMillis()

        /**
         * Constructed directly in initLoginController, so the timer starts when that method runs.
         * uptimeMillis stops during deep sleep and ignores wall-clock changes. Example: created at
         * 10000, it returns false at 13000 and true from 13001, since the difference must exceed
         * 3000.
         */
        fun hasElapsed(): Boolean {
            return SystemClock.uptimeMillis() - startTime > 3000
        }

        companion object
    }
}
