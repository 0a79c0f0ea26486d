/*
 * Opens the app's Play Store page. It checks on an IO thread whether the store package is
 * installed, then, back on the main thread, starts a VIEW intent pinned to that package. When the
 * store is missing, or the check throws, nothing happens, because the observer ignores errors and
 * completion.
 */
package app.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * desc   : 打开 Play 商店
 */
class StoreLauncher {

    /**
     * 监听器
     */
    private class StoreObserver(
        private val activity: Activity
    ) : Observer<Boolean> {

        override fun onSubscribe(d: Disposable) {

        }

        /**
         * Only the first check result is used; false skips the launch.
         */
        override fun onNext(t: Boolean) {
            openPlayStore(t)
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }

        private fun openPlayStore(status: Boolean) {
            // 检查应用商店是否已安装
            if (status) {
                // 在应用商店中打开
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    val applicationId = "com.example.android"
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=$applicationId")
                    data = uri
                    // 提供包名以打开 Google Play Store
                    setPackage("com.android.vending")
                }
                activity.startActivity(intent)
            }
        }
    }

    /**
     * 启动打开
     */
    fun openStore(activity: Activity) {
        // The subscription is not kept, so it cannot be disposed if the activity goes away before
        // the result arrives.
        Observable.create<Boolean> {
            checkStoreInstalled(activity, it)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StoreObserver(activity))
    }

    /**
     * 检查是否有应用商店
     */
    private fun checkStoreInstalled(activity: Activity, emitter: ObservableEmitter<Boolean>) {
        // Emits one result and never calls onComplete.
        emitter.onNext(ActivityStack.isPackageInstalled(activity, "com.android.vending"))
    }

    companion object {
        val instance = StoreLauncher()

    }
}
