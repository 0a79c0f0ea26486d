/*
 * Shows the account screen where the user links or unlinks Google, Facebook and phone logins, logs
 * out, or deletes the account. onCreate inflates the layout, lets ARouter fill targetName, styles
 * the window and calls initView, which prepares the Facebook callback manager and the One Tap
 * client before attaching click handlers. loadBindStatus runs on every onResume and after every
 * successful Google or Facebook bind or unbind, replacing the bindAuthData that click handlers
 * read. Google results return through onActivityResult under signInRequestCode, Facebook results
 * through callbackManager. Logout and account deletion run the same teardown, which clears the
 * store and restarts at LaunchActivity.
 */
package com.norrero.moon.me

import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.LaunchActivity
import com.norrero.moon.me.bean.BindAuthData
import com.crush.magicmatch.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.base.BaseApplication
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.http.api.SimpleSubscriber
import com.galrafen.you.libs.widget.AppDialogHelper
import app.utils.ActivityStack
import app.utils.ToastUtils
import app.utils.JsonUtil
import app.utils.ViewUtils
import app.utils.getStore
import app.databinding.MeMyAccountBinding
import billing.BillingManager
import app.session.AppConfig
import app.session.AppState
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imkit.RongIM
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

@Route(path = "/me/myaccount_activity")
class MyAccountActivity : BaseActivity() {
    private lateinit var binding: MeMyAccountBinding
    /**
     * Starts empty in initView and is replaced on each successful loadBindStatus; the row handlers
     * read it to choose between bind and unbind.
     */
    private lateinit var bindAuthData: BindAuthData
    /**
     * Set once in initView to 1 when AppConfig reports VIP, else 0, and passed unchanged to both
     * delete dialogs.
     */
    private var vipFlag: Int = 0
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var callbackManager: CallbackManager
    private lateinit var oneTapClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest
    /**
     * Ties the One Tap intent started from the Google row to the credential branch in
     * onActivityResult.
     */
    private val signInRequestCode = 2
    @JvmField
    @Autowired(name = "name")
    var targetName: String? = null;

    /**
     * Posts the Facebook access token as the "access_token" parameter; success toasts and reloads
     * the bind status so the Facebook row reflects the new link, failure toasts the server
     * message.
     */
    private fun bindFacebookAccount(token: String) {
        HttpRequest.post("v1/authbind/facebook", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onFailure(code: Int, message: String) {
                super.onFailure(code, message)
                ToastUtils.showToast(message)
            }

            override fun onSuccess(t: JSONObject?, message: String?) {
                super.onSuccess(t, message)
                ToastUtils.showToast(getString(R.string.bind_success))
                loadBindStatus()
            }

            override fun onError(t: Throwable?) {
                super.onError(t)
            }
        }, "access_token", token)
    }

    /**
     * A failure disables all three rows, so no bind or unbind can start from unknown state, and
     * shows the message; success re-enables them and redraws each row and the login-type header
     * from the parsed BindAuthData.
     */
    private fun loadBindStatus() {
        HttpRequest.get("v1/authbind", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                ToastUtils.showToast(message)
                binding.llGoogle.isEnabled = false
                binding.llFacebook.isEnabled = false
                binding.llPhone.isEnabled = false
            }

            override fun onSuccess(t: JSONObject?, message: String?) {
                super.onSuccess(t, message)
                // Every later tap decides bind versus unbind from this object, so it is replaced
                // before the rows are re-enabled.
                bindAuthData = JsonUtil.parse(t, BindAuthData::class.java)
                binding.llGoogle.isEnabled = true
                binding.llFacebook.isEnabled = true
                binding.llPhone.isEnabled = true
                // Each provider row shows a connected label in the first color when bound and a
                // verify-now prompt in the second color when not.
                if (bindAuthData.google.isBound) {
                    binding.tvGoogleStatus.text = getString(R.string.txt_connected)
                    binding.tvGoogleStatus.setTextColor(Color.parseColor("#7A000000"))
                } else {
                    binding.tvGoogleStatus.text = getString(R.string.txt_verifynow)
                    binding.tvGoogleStatus.setTextColor(Color.parseColor("#FF327C"))
                }
                if (bindAuthData.facebook.isBound) {
                    binding.tvFaceStatus.text = getString(R.string.txt_connected)
                    binding.tvFaceStatus.setTextColor(Color.parseColor("#7A000000"))
                } else {
                    binding.tvFaceStatus.text = getString(R.string.txt_verifynow)
                    binding.tvFaceStatus.setTextColor(Color.parseColor("#FF327C"))
                }

                if (bindAuthData.phone.isBound) {
                    // A bound phone row shows the number itself rather than a connected label.
                    binding.tvPhoneStatus.text = bindAuthData.phone.phone_number
                    binding.tvPhoneStatus.setTextColor(Color.parseColor("#7A000000"))
                } else {
                    binding.tvPhoneStatus.text = getString(R.string.txt_verifynow)
                    binding.tvPhoneStatus.setTextColor(Color.parseColor("#FF327C"))
                }
                // The header shows how the user signed in, from the stored login_type: "1" and "2"
                // show Google or Facebook only while that provider is still bound, else blank text
                // and a hidden icon; "3" always shows the phone number; any other value leaves the
                // header unchanged.
                if (getStore().getString("login_type") != null) {
                    if (getStore().getString("login_type") == "1") {
                        if (bindAuthData.google.isBound) {
                            binding.tvLoginType.text = getString(R.string.google)
                            binding.ivLoginType.setImageResource(R.drawable.ic_google_login)
                            binding.ivLoginType.visibility = View.VISIBLE
                        } else {
                            binding.tvLoginType.text = ""
                            binding.ivLoginType.visibility = View.GONE
                        }
                    } else if (getStore().getString("login_type") == "2") {
                        if (bindAuthData.facebook.isBound) {
                            binding.tvLoginType.text = getString(R.string.facebook)
                            binding.ivLoginType.setImageResource(R.drawable.ic_facebook_login)
                            binding.ivLoginType.visibility = View.VISIBLE
                        } else {
                            binding.tvLoginType.text = ""
                            binding.ivLoginType.visibility = View.GONE
                        }
                    } else if (getStore().getString("login_type") == "3") {
                        binding.tvLoginType.text = bindAuthData.phone.phone_number
                        binding.ivLoginType.setImageResource(R.drawable.ic_phone_login)
                        binding.ivLoginType.visibility = View.VISIBLE
                    }
                } else {
                    // No stored login type: show Google
                    binding.tvLoginType.text = getString(R.string.google)
                    binding.ivLoginType.setImageResource(R.drawable.ic_google_login)
                }
            }

            override fun onError(t: Throwable?) {
                super.onError(t)
            }
        })
    }

    /**
     * Checks on an io thread whether the Play Store package is installed and, back on the main
     * thread, opens a store listing in it only when the check returned true; a false result or an
     * error does nothing.
     */
    private fun launchPlayStore() {
        Observable.create<Any> { emitter ->
            emitter.onNext(ActivityStack.isPackageInstalled(this, "com.android.vending"))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: Any) {
                    if (t as Boolean) {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.android")
                            setPackage("com.android.vending")
                        }
                        startActivity(intent)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * Every result goes first to the Facebook callbackManager, which drives the callback
     * registered in initAuth; only results under signInRequestCode are read as One Tap
     * credentials.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == signInRequestCode) {
            try {
                // Throws ApiException when no credential can be read from the returned intent, for
                // example after the user dismisses the picker; the catch leaves the screen as it
                // was.
                val credential = oneTapClient.getSignInCredentialFromIntent(data)
                val idToken = credential.googleIdToken
                val username = credential.id
                val password = credential.password

                // Only a Google ID token is sent, as the "idtoken" parameter; a credential without
                // one, such as a saved password, sends no request.
                if (idToken != null) {
                    HttpRequest.post("v1/authbind/google_oauth2", object : SimpleSubscriber<JSONObject>(false) {
                        override fun onSuccess(t: JSONObject?, message: String?) {
                            super.onSuccess(t, message)
                            ToastUtils.showToast(getString(R.string.bind_success))
                            loadBindStatus()
                        }

                        override fun onFailure(code: Int, message: String?) {
                            ToastUtils.showToast(message)
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            ToastUtils.showToast(e?.localizedMessage)
                        }
                    }, "idtoken", idToken)
                }
            } catch (e: ApiException) {
            }
        }
    }

    /**
     * binding must be assigned before initView, since every row handler and loadBindStatus use it;
     * onResume, which follows onCreate, triggers the first status load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeMyAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ARouter.getInstance().inject(this)
        // Clears the translucent flags and lays the content out under the status bar with dark
        // status icons; the spacer sized in initView keeps content clear of it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = resources.getColor(R.color.picture_color_transparent)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        initView()
    }

    /**
     * Reloading on every resume also picks up a phone number bound in the routed phone-number
     * screen, since that screen is opened without a result request.
     */
    override fun onResume() {
        super.onResume()
        loadBindStatus()
    }

    /**
     * Must run before any activity result arrives, since onActivityResult forwards to
     * callbackManager unconditionally; a successful Facebook login hands its token to
     * bindFacebookAccount, while cancel and error are ignored.
     */
    private fun initAuth() {
        firebaseAuth = FirebaseAuth.getInstance()
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                bindFacebookAccount(result.accessToken.token)
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
            }
        })
    }

    /**
     * The request offers saved passwords and Google ID tokens from any account on the device, not
     * only accounts already authorized, and may sign in without a prompt when just one credential
     * fits.
     */
    private fun initGoogleSignIn() {
        oneTapClient = Identity.getSignInClient(this)
        signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                .setSupported(true).build())
            .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true).setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").setFilterByAuthorizedAccounts(false).build())
            .setAutoSelectEnabled(true).build()
    }

    /**
     * Order matters: bindAuthData, callbackManager and oneTapClient are all set before the
     * handlers that read them are attached.
     */
    private fun initView() {
        // Sizes the spacer to the status bar, which the window draws under.
        var params = binding.view.layoutParams
        params.height = ViewUtils.getStatusBarHeight()
        params.width = ViewUtils.getStatusBarHeight()
        binding.view.layoutParams = params

        vipFlag = if (AppConfig.getInstance().isVip()) 1 else 0
        bindAuthData = BindAuthData()
        initAuth()
        initGoogleSignIn()

        binding.ivBack.setOnClickListener { finish() }

        // throttleFirst keeps only the first tap in each one-second window, so a quick double tap
        // opens one dialog or login; without the Facebook app installed, the row only shows a
        // toast.
        binding.llFacebook.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (!ActivityStack.isPackageInstalled(this, "com.facebook.katana")) {
                ToastUtils.showToast(getString(R.string.facebook_first))
                return@subscribe
            }
            // Bound: confirm, then unbindFacebook. Otherwise a Facebook login starts, whose result
            // returns via callbackManager to bindFacebookAccount.
            if (bindAuthData.facebook != null && bindAuthData.facebook.isBound) {
                AppDialogHelper.showQuitDialog(this, true, "", getString(io.rong.imkit.R.string.unbind_facebook_account), getString(R.string.cancel), getString(R.string.confirm), object : AppDialogHelper.DialogClickback() {
                    override fun onLeftBack() {
                    }

                    override fun onRightBack() {
                        unbindFacebook()
                    }
                })
            } else {
                LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile"))
            }
        }

        // Same throttle as the Facebook row, but no app check; a bound account asks to confirm and
        // unbinds, otherwise a One Tap sign-in begins.
        binding.llGoogle.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (bindAuthData.google != null && bindAuthData.google.isBound) {
                AppDialogHelper.showQuitDialog(this, true, "", getString(io.rong.imkit.R.string.unbind_google_account), getString(R.string.cancel), getString(R.string.confirm), object : AppDialogHelper.DialogClickback() {
                    override fun onLeftBack() {
                    }

                    override fun onRightBack() {
                        unbindGoogle()
                    }
                })
            } else {
                // The returned pending intent is launched under signInRequestCode so its result
                // reaches onActivityResult; both listeners are tied to this activity.
                oneTapClient.beginSignIn(signInRequest).addOnSuccessListener(this) { result ->
                    try {
                        startIntentSenderForResult(result.pendingIntent.intentSender, signInRequestCode, null, 0, 0, 0, null)
                    } catch (e: IntentSender.SendIntentException) {
                    }
                }.addOnFailureListener(this) { e ->
                    if (e.localizedMessage.contains("16")) {
                        // A failure message containing "16" shows a fixed toast and tries the Play
                        // Store via launchPlayStore; any other failure shows its own message.
                        ToastUtils.showToast("Can not find google play account")
                        launchPlayStore()
                    } else {
                        ToastUtils.showToast(e.localizedMessage)
                    }
                }
            }
        }

        // Not throttled. A bound number opens UpdatePhoneDialogFragment and goes to the
        // phone-number screen in authbind mode only when it reports state 1; an unbound row goes
        // there directly.
        binding.llPhone.setOnClickListener {
            if (bindAuthData.phone != null && bindAuthData.phone.isBound) {
                UpdatePhoneDialogFragment(bindAuthData.phone.phone_number, UpdatePhoneDialogFragment.ClickListener { state ->
                    if (state == 1) {
                        ARouter.getInstance().build("/register/register_phonenumber_activity").withString("type", "authbind").navigation()
                    }
                }).show(fragmentManager, "")
            } else {
                ARouter.getInstance().build("/register/register_phonenumber_activity").withString("type", "authbind").navigation()
            }
        }

        // Confirming sends the logout request without checking its result, ends billing, clears
        // the store and token, logs out of RongIM, closes this screen and starts LaunchActivity
        // with logout set to 1.
        binding.llLogout.setOnClickListener {
            AppDialogHelper.showConfirmDialog(this,false,object : AppDialogHelper.DialogClickback(){
                override fun onLeftBack() {

                }

                override fun onRightBack() {
                    HttpRequest.delete("v1/logout",EmptyHttpSubscriber<JSONObject>())
                    BillingManager.getInstance().end()
                    // getStore().clear() also wipes the device id and the feature flags, so both are
                    // written back after it by resetLoginState and the sls_udid line.
                    getStore().clear()
                    AppState.accessToken = ""
                    RongIM.getInstance().logout()
                    finish()
                    val intent = Intent()
                    intent.setClass(activity, LaunchActivity::class.java)
                    intent.putExtra("logout",1)
                    startActivity(intent)
                    BaseApplication.getInstance().getActivityManager().finishActivity(MyAccountActivity::class.java)
                    resetLoginState()
                    getStore().put("sls_udid",AppState.deviceId)
                }
            })
        }

        // The terms dialog's left button opens the payment agreement in the routed web screen and
        // leaves this one open; the right button starts the two-step delete flow.
        binding.llDeleteAccount.setOnClickListener {
            AppDialogHelper.showTermsDialog(this,false,object : AppDialogHelper.DialogClickback(){
                override fun onLeftBack() {

                    ARouter.getInstance().build("/main/web_activity") .withString(
                        "url",
                        "https://cdn.example/public_files/terms/Payment%20Agreement.html"
                    ).navigation()
                }

                override fun onRightBack() {
                    showDeleteChooseDialog()
                }
            })

        }
    }

    /**
     * Both teardown paths call this after getStore().clear(); calling it earlier would let clear
     * erase these flags. It also logs out of Facebook so a later Facebook login does not reuse the
     * old session.
     */
    fun resetLoginState() {
        getStore().putBoolean("is_fav_frature",true)
        getStore().putBoolean("is_frature",true)
        getStore().putBoolean("boost_show",false)
        getStore().putBoolean("up_activity",true)
        LoginManager.getInstance().logOut()
    }

    /**
     * Success toasts and reloads so the Facebook row shows its new state; failure toasts the
     * server message and leaves the rows as they were.
     */
    private fun unbindFacebook() {
        HttpRequest.delete("v1/authbind/facebook", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onFailure(code: Int, message: String) {
                super.onFailure(code, message)
                ToastUtils.showToast(message)
            }

            override fun onSuccess(t: JSONObject?, message: String?) {
                super.onSuccess(t, message)
                ToastUtils.showToast(getString(R.string.unbind_success))
                loadBindStatus()
            }

            override fun onError(t: Throwable?) {
                super.onError(t)
            }
        })
    }

    /**
     * Same flow as unbindFacebook, against the Google link endpoint.
     */
    private fun unbindGoogle() {
        HttpRequest.delete("v1/authbind/google_oauth2", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onFailure(code: Int, message: String) {
                super.onFailure(code, message)
                ToastUtils.showToast(message)
            }

            override fun onSuccess(t: JSONObject?, message: String?) {
                super.onSuccess(t, message)
                ToastUtils.showToast(getString(R.string.unbind_success))
                loadBindStatus()
            }

            override fun onError(t: Throwable?) {
                super.onError(t)
            }
        })
    }

    /**
     * Two-step delete: the choose dialog hands the picked state to the commit dialog, and closing
     * the commit dialog reopens the choose dialog, so the user can step back; each step first
     * checks the activity is still alive.
     */
    fun showDeleteChooseDialog() {
        if (ViewUtils.isActivityAlive(activity)) {
            DeleteChooseFragment(activity, vipFlag) { state ->
                if (ViewUtils.isActivityAlive(activity)) {
                    DeleteCommitFragment(activity, vipFlag, state, object : DeleteCommitFragment.ClickListener {
                        override fun onCommit() {
                            // Commit runs the logout teardown without the v1/logout request, so
                            // the same ordering rule applies: resetLoginState and sls_udid come
                            // after clear.
                            BillingManager.getInstance().end()
                            getStore().clear()
                            AppState.accessToken = ""
                            RongIM.getInstance().logout()
                            finish()
                            val intent = Intent()
                            intent.setClass(activity, LaunchActivity::class.java)
                            intent.putExtra("logout",1)
                            startActivity(intent)
                            BaseApplication.getInstance().getActivityManager().finishActivity(MyAccountActivity::class.java)
                            resetLoginState()
                            getStore().put("sls_udid",AppState.deviceId)
                        }

                        override fun onClose() {
                            showDeleteChooseDialog()
                        }
                    }).show(fragmentManager, "deleteChoose")
                }
            }.show(fragmentManager, "deleteCommit")
        }
    }

}
