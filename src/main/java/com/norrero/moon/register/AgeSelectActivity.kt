/*
 * A registration step that asks for a birth date and lets the user go on to the photo step only
 * when the age is accepted. ARouter injection in onCreate fills the name, mysex and seeksex
 * fields, and onNextClick forwards them along with the chosen date. initView seeds the date as
 * 1988-1-1 and opens AgeDialogFragment at once. Its callback, onDatePicked, stores and displays
 * the date, then either calls enableNext or calls showInvalidAgeState, which disables the button
 * and shakes the hint. The back button and the hardware back key both lead to the sex-selection
 * step.
 */
package com.norrero.moon.register

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.norrero.moon.me.AgeDialogFragment
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.base.BaseApplication
import app.databinding.RegisterBirthdayBinding
import io.rong.imkit.R
import app.utils.AgeCalculator
import app.utils.EventTracker
import app.utils.ViewUtils

@Route(path = "/register/register_ageselect_activity")
class AgeSelectActivity : BaseActivity() {

    private lateinit var binding: RegisterBirthdayBinding

    /**
     * Filled from the "name" extra during injection and passed unchanged to the next and previous
     * steps.
     */
    @Autowired(name = "name")
    @JvmField
    var userName: String? = null

    @Autowired(name = "mysex")
    @JvmField
    var mySex: String? = null

    @Autowired(name = "seeksex")
    @JvmField
    var seekSex: String? = null

    /**
     * Kept as unpadded strings: March 5, 1990 is held as "1990", "3" and "5", so the date sent on
     * is "1990-3-5". showDatePicker parses them with toInt, so they must be set before it runs.
     */
    private lateinit var myear: String
    private lateinit var mmonth: String
    private lateinit var mday: String

    lateinit var datePicker: DatePicker

    lateinit var shakeAnimation: Animation

    /**
     * Indexed by month - 1, so only months 1 to 12 are valid; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private val monthNames = arrayOf(
        "January",
        "February",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December"
    )

    @SuppressLint("SetTextI18n")
    private fun initView() {
        EventTracker.instance.trackEvent(
            BaseApplication.getInstance().teInstance,
            "register_birthday_show"
        )
        // Makes the divider a square whose side is the screen width.
        val params = binding.dividerView.layoutParams
        params.height = ViewUtils.getScreenWidth()
        params.width = ViewUtils.getScreenWidth()
        binding.dividerView.layoutParams = params
        // dateText acts as the next button and stays disabled until an accepted date is picked.
        binding.dateText.isEnabled = false
        binding.titleText.typeface = ViewUtils.getTypeface(this@AgeSelectActivity)
        datePicker = DatePicker(this@AgeSelectActivity)
        shakeAnimation = AnimationUtils.loadAnimation(
            this@AgeSelectActivity,
            R.anim.translate_agetip_shake
        )
        binding.dateText.setOnClickListener { onNextClick(it) }
        binding.backButton.setOnClickListener { onSexSelectClick(it) }
        // These defaults must be assigned before showDatePicker on the line below reads them; an
        // unset lateinit would throw.
        myear = "1988"
        mmonth = "1"
        mday = "1"
        binding.subtitleText.setOnClickListener { onBirthdayClick(it) }
        showDatePicker()
    }

    /**
     * Reachable only while dateText is enabled, which means the last picked date was accepted.
     */
    private fun onNextClick(view: View) {
        EventTracker.instance.trackEvent(
            BaseApplication.getInstance().teInstance,
            "register_birthday_next",
            "birthday", "$myear-$mmonth-$mday"
        )
        // Passes the date as "year-month-day" without zero padding, together with the three
        // injected extras.
        ARouter.getInstance().build("/register/register_photoselect_activity").withString("name", userName)
            .withString("mysex", mySex)
            .withString("seeksex", seekSex)
            .withString("age", "$myear-$mmonth-$mday")
            .navigation()
    }

    private fun onSexSelectClick(view: View) {
        ARouter.getInstance().build("/register/register_sexselect_activity").withString("name", userName)
            .withBoolean("comeFromRegister", true).navigation()
    }

    private fun showDatePicker() {
        // Opens the dialog on the current myear/mmonth/mday, so a reopen starts from the last
        // pick. The result comes back through onDatePicked.
        AgeDialogFragment(
            this@AgeSelectActivity, myear.toInt(),
            mmonth.toInt(),
            mday.toInt(),
            (AgeDialogFragment.ClickListener { year, month, day ->
                onDatePicked(
                    year,
                    month,
                    day
                )
            })
        ).show(fragmentManager, "")
    }

    private fun onDatePicked(year: Int, month: Int, day: Int) {
        myear = year.toString()
        mmonth = month.toString()
        mday = day.toString()
        // Only the day is padded by hand, and the month is shown by name: month 3, day 5, year
        // 1990 gives "March-05-1990", while day 12 gives "March-12-1990".
        if (day < 10) {
            binding.subtitleText.text = (monthNames[month - 1] + "-" + "0" + day + "-" + year)
        } else {
            binding.subtitleText.text = monthNames[month - 1] + "-" + day + "-" + year
        }
        // Age comes from the difference in years alone. A difference of 25 enables the button
        // whatever the month, a difference of 17 or 101 is rejected, and only a difference of
        // exactly 18 looks at month and day.
        val age: Int = DateEntity.today().year - year
        if (19 <= age && age <= 100) {
            enableNext(year, month, day)
        } else if (DateEntity.today().year - year == 18) {
            // Turning 18 this year: allowed only once the birthday has passed
            if ((DateEntity.today().month - month >= 0)
                && ((DateEntity.today().month != month)
                        || (DateEntity.today().day - day >= 0))
            ) {
                // With a birth month of 6 and day 15, the current date 6/15 or any later month
                // passes, while 6/14 or month 5 fails.
                enableNext(year, month, day)
            } else {
                showInvalidAgeState()
            }
        } else {
            showInvalidAgeState()
        }
    }

    /**
     * The binding must be inflated before setContentView and before initView touches its views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterBirthdayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Fills userName, mySex and seekSex from the intent before any click can forward them.
        ARouter.getInstance().inject(this)
        window.clearFlags(67108864 or 134217728)
        window.statusBarColor = resources.getColor(com.crush.magicmatch.R.color.picture_color_transparent)
        window.decorView.systemUiVisibility = 9216
        initView()
    }

    /**
     * After opening the sex-selection step, this still falls through to super, so the default back
     * handling also runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ARouter.getInstance().build("/register/register_sexselect_activity")
                .withBoolean("comeFromRegister", true)
                .withString("name", userName).navigation()
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Greys out the next button with translucent text, shakes the hint and disables the button, so
     * onNextClick cannot fire.
     */
    fun showInvalidAgeState() {
        binding.dateText.setBackgroundResource(com.crush.magicmatch.R.drawable.register_next)
        binding.dateText.setTextColor(Color.parseColor("#47000000"))
        binding.hintText.startAnimation(shakeAnimation)
        binding.dateText.isEnabled = false
    }

    fun enableNext(year: Int, month: Int, day: Int) {
        binding.dateText.setBackgroundResource(com.crush.magicmatch.R.drawable.register_next_selected)
        binding.dateText.setTextColor(Color.WHITE)
        // The button text becomes whatever AgeCalculator.calculateAge returns for the unpadded
        // "year-month-day" string.
        binding.dateText.text = AgeCalculator.calculateAge("$year-$month-$day")
        binding.dateText.isEnabled = true
    }

    /**
     * Tapping the subtitle reopens the picker, starting from the last picked date.
     */
    private fun onBirthdayClick(view: View) {
        showDatePicker()
    }
}
