/*
 * Runs numbered countdowns that report the seconds left once a second, then a finish callback, on
 * the Android main thread. start first cancels any countdown with the same id. It then feeds a
 * one-second interval into a PublishSubject, whose take/map chain turns elapsed ticks into
 * remaining seconds for the listener. Each id's subject and both subscriptions are kept in maps so
 * cancel can dispose them, and the finish and error paths drop the subject and the tick entry. The
 * maps are plain, unsynchronized maps, and the callbacks that change them run on the main thread.
 */
package app.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * desc   : 通用倒计时管理器
 */
object CountDownManager {
    private val disposables = CompositeDisposable()

    /**
     * One subject per countdown id. It is removed by cancel, onFinish and onError.
     */
    private val tickSubjects = mutableMapOf<Int, PublishSubject<Long>>()

    // 分别跟踪两个订阅
    private val tickDisposables = mutableMapOf<Int, Disposable>()
    private val finishDisposables = mutableMapOf<Int, Disposable>()

    interface CountDownListener {
        fun onCountDownTick(id: Int, secondsUntilFinished: Long)
        fun onCountDownFinish(id: Int)
    }

    /**
     * 清除所有定时任务
     */
    fun clearAll() {
        disposables.clear()
        tickSubjects.clear()
        tickDisposables.clear()
    }

    /**
     * 取消单个计时器
     */
    fun cancel(id: Int) {
        tickSubjects[id]?.subscribe()
        tickDisposables[id]?.dispose()
        finishDisposables[id]?.dispose()  // 同时清理计时器订阅
        tickSubjects.remove(id)
    }

    /**
     * 开始倒计时
     *
     * @param id      计时器ID
     * @param seconds 总时长(秒)
     * @param listener 回调
     */
    fun start(
        id: Int,
        seconds: Long,
        listener: CountDownListener
    ) {
        // Any countdown already running for this id is cancelled before a new subject is created.
        cancel(id)
        val tickSubject = tickSubjects.getOrElse(id) { PublishSubject.create<Long>() }
        tickSubjects[id] = tickSubject

        // take(seconds) lets exactly that many elapsed values through and then completes, which
        // calls onFinish. For seconds = 3, ticks 0, 1 and 2 map to 3, 2 and 1, and then finish
        // fires. With 0, it completes without any tick.
        val disposable = tickSubject
            .take(seconds)
            .map { elapsedTime -> remainingTime(seconds, elapsedTime) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { remaining -> onTick(listener, id, remaining) },
                { e -> onError(id, e) },
                { onFinish(listener, id) }
            )
        disposables.add(disposable)
        tickDisposables[id] = disposable  // 跟踪倒计时订阅

        // interval emits 0, 1, 2… once per second. These values feed the subject as elapsed ticks,
        // so the remaining value is seconds minus ticks, the time left in seconds.
        val finishDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { elapsedTime -> emitTick(tickSubject, elapsedTime) }

        disposables.add(finishDisposable)
        finishDisposables[id] = finishDisposable  // 跟踪每秒计时订阅
    }

    /**
     * Example: with 10 seconds and elapsed 4, this returns 6 seconds left.
     */
    private fun remainingTime(seconds: Long, elapsedTime: Long): Long {
        return seconds - elapsedTime
    }

    private fun emitTick(
        tickSubject: PublishSubject<Long>,
        elapsedTime: Long?
    ) {
        tickSubject.onNext(elapsedTime)
    }

    private fun onTick(
        listener: CountDownListener,
        id: Int,
        remaining: Long
    ) {
        // 零值不通知进度
        if (remaining != 0L) {
            listener.onCountDownTick(id, remaining)
        }
    }

    private fun onError(
        id: Int,
        e: Throwable?
    ) {
        // 出错时移除主订阅
        tickSubjects.remove(id)
        tickDisposables.remove(id)
    }

    private fun onFinish(
        listener: CountDownListener,
        id: Int
    ) {
        // 发送完成通知
        listener.onCountDownFinish(id)

        // 清理主订阅
        tickSubjects.remove(id)
        tickDisposables.remove(id)
    }
}
