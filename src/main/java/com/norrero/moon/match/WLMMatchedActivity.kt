/*
 * Shows the match-success screen. Two avatar panels slide in from opposite sides, then a PAG
 * background plays. From there the user can close the screen, send a fixed greeting, or open an
 * input panel to type a message. Route extras supply the peer id and both avatar URLs, and ARouter
 * injection must run before initView reads them. Both send paths deliver to the peer's private
 * conversation and close the screen on success, while AppState.inMatchedPage marks the page as
 * open until onDestroy clears it.
 */
package com.norrero.moon.match

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import app.databinding.MatchMatchedBinding
import app.matchui.MatchInputPanelFragment
import app.utils.CustomToast
import app.utils.ImageLoader2
import app.utils.TapThrottle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galrafen.you.libs.base.BaseActivity
import app.session.AppState
import io.rong.imkit.IMCenter
import io.rong.imkit.R
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

@Route(path = "/match/matched_activity")
class WLMMatchedActivity : BaseActivity() {

    /**
     * Peer id from the "uid" extra; it is the target of every private message sent here and is
     * also passed to the input panel.
     */
    @JvmField
    @Autowired(name = "uid")
    var userId: String? = null

    @JvmField
    @Autowired(name = "avatar")
    var avatar: String? = null

    @JvmField
    @Autowired(name = "target_avatar")
    var targetAvatar: String? = null

    /**
     * Set in onCreate before initView; listeners and onDestroy rely on it being initialized by
     * then.
     */
    private lateinit var binding: MatchMatchedBinding
    /**
     * Kept so onDestroy can cancel an entrance animation that is still running.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Only one panel is kept; showInputDialog tears down the previous one before creating another.
     */
    private var inputDialog: MatchInputPanelFragment? = null

    /**
     * Both panels start offset by half the screen width in crossed directions and spring back to
     * their layout positions together.
     */
    private fun startEntranceAnimation() {
        val screenWidth = resources.displayMetrics.widthPixels
        // On a 1080 px wide screen, rlRight starts at -540 and rlLeft at +540, and both animate to
        // 0 over 1000 ms.
        binding.rlRight.translationX = -screenWidth / 2f
        binding.rlLeft.translationX = screenWidth / 2f

        // 配置动画
        val leftAnim = ObjectAnimator.ofFloat(binding.rlLeft, "translationX", 0f).apply {
            duration = 1000
            // The overshoot interpolator makes each panel pass its final position slightly and
            // settle back.
            interpolator = OvershootInterpolator()
        }

        val rightAnim = ObjectAnimator.ofFloat(binding.rlRight, "translationX", 0f).apply {
            duration = 1000
            interpolator = OvershootInterpolator()
        }

        // 组合动画
        animatorSet = AnimatorSet().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // The background effect starts only after both slides finish, because the listener
                // is on the combined set rather than on either animator.
                override fun onAnimationEnd(animation: Animator) {
                    binding.pagBg?.run {
                        path = "assets://matched_bmp.pag"
                        setRepeatCount(1)
                        play()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            playTogether(leftAnim, rightAnim)
            start()
        }
    }

    /**
     * Wraps text in a private-conversation message to userId. On success it shows a toast and
     * closes the page; the attach and error callbacks do nothing, so the page stays open if
     * sending fails.
     */
    private fun sendTextMessage(text: String) {
        val textMessage = TextMessage.obtain(text)
        IMCenter.getInstance().sendMessage(
            Message.obtain(
                userId,
                Conversation.ConversationType.PRIVATE,
                textMessage // 使用预构造的 TextMessage
            ), null, null, object : IRongCallback.ISendMessageCallback {
                override fun onAttached(message: Message) {}
                override fun onSuccess(message: Message) {
                    CustomToast(
                        this@WLMMatchedActivity,
                        getString(R.string.msg_sent_success),
                        1
                    ).show()
                    finish()
                }
                override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {}
            }
        )
    }

    //更新视图
    fun initView() {
        if (!avatar.isNullOrEmpty()) {
            ImageLoader2.loadImage(binding.ivMatchLeftavatar, avatar)
        }
        if (!targetAvatar.isNullOrEmpty()) {
            ImageLoader2.loadImage(binding.ivMatchRightavatar, targetAvatar)
        }
        binding.tvFinish.setOnClickListener { onCloseClick(it) }
        binding.ivMatchSend.setOnClickListener { onGreetClick(it) }
        binding.etMatchMessage.setOnClickListener { showInputDialog(it) }
        startEntranceAnimation()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    // 打招呼
    private fun onGreetClick(view: View) {
        sendTextMessage("Hello \uD83D\uDC4B")
    }
    private fun showInputDialog(view: View) {
        // Taps that TapThrottle reports as too fast are ignored, so quick repeated taps don't
        // stack panels.
        if(TapThrottle.isShortTapTooFast())return
        inputDialog?.onDestroy()
        inputDialog = null
        inputDialog =
            MatchInputPanelFragment(userId){
                CustomToast(this@WLMMatchedActivity, getString(R.string.msg_sent_success), 1).show()
                finish()
            }
        inputDialog?.show(supportFragmentManager, "inputDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppState.inMatchedPage = true
        binding = MatchMatchedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Fills userId and both avatars from the intent extras; it must come before initView,
        // which reads them.
        ARouter.getInstance().inject(this)
        AppState.inMatchedPage = true // 标记页面显示
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppState.inMatchedPage = false
        // Releases the PAG cache and stops the animation and any open input panel when the screen
        // is destroyed.
        binding.pagBg?.freeCache()
        animatorSet?.cancel()
        inputDialog?.onDestroy()
    }
}
