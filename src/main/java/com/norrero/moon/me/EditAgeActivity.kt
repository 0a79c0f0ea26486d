/*
 * Lets the user pick a birthday in a dialog, shows it as month name-day-year, and hands it back to
 * the caller. The year, month and day arrive as string extras, and the dialog opens only when all
 * three are present. Each pick stores the new parts and enables monthText, the confirm view, only
 * for an accepted age. Confirming returns result 106 with the display text and the three parts.
 */
package com.norrero.moon.me

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.galrafen.you.libs.base.BaseActivity
import app.databinding.EditBirthdayBinding
import io.rong.imkit.R
import com.alibaba.android.arouter.launcher.ARouter
import app.utils.ViewUtils

@Route(path = "/me/editage_activity")
class EditAgeActivity : BaseActivity() {

    private lateinit var binding: EditBirthdayBinding

    /**
     * Indexed with month - 1, so picked months must run from 1 to 12.
     */
    private val months = arrayOf(
        "January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"
    )

    lateinit var shakeAnimation: Animation
    @JvmField @Autowired(name = "birthday") var birthday: String? = null
    @JvmField @Autowired(name = "year") var selectedYear: String? = null
    @JvmField @Autowired(name = "month") var selectedMonth: String? = null
    @JvmField @Autowired(name = "day") var selectedDay: String? = null
    lateinit var datePicker: DatePicker

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Confirm stays disabled until a pick passes the age check.
        binding.monthText.setEnabled(false)
        binding.dayText.setText(birthday)

        datePicker = DatePicker(this)

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_agetip_shake)
        binding.monthText?.setOnClickListener(View.OnClickListener(this::onConfirmClick))
        binding.iconImage?.setOnClickListener(View.OnClickListener(this::onCloseClick))
        binding.dayText?.setOnClickListener(View.OnClickListener(this::showDatePicker))
        // Opens the dialog at once; nothing happens if any date part is missing.
        binding.dayText.performClick()
    }

    private fun onConfirmClick(view: View) {

        // The launch intent is reused as the result, so it also carries its other extras, and
        // birthday now holds the formatted display text.
        val intent = getIntent();
        intent.putExtra("birthday", binding.dayText.text.toString())
        getIntent().putExtra("year", selectedYear)
        getIntent().putExtra("month", selectedMonth)
        getIntent().putExtra("day", selectedDay)

        setResult(106, getIntent())
        finish()
    }

    private fun showDatePicker(view: View) {

        // The three parts must be numeric strings because toInt seeds the dialog with them. The
        // dialog is also skipped once the activity is no longer alive.
        if (selectedYear == null || selectedMonth == null || selectedDay == null) {
            return;
        } else if (!ViewUtils.isActivityAlive(getActivity())) {
            return;
        } else {
            var mDialogFragment = AgeDialogFragment(this, selectedYear!!.toInt(), selectedMonth!!.toInt(), selectedDay!!.toInt(), AgeDialogFragment.ClickListener { year, month, day ->
                    onDateSelected(year, month, day)
            })
            mDialogFragment.show(getFragmentManager(), "")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun onDateSelected(year: Int, month: Int, day: Int) {
        selectedYear = year.toString()
        selectedMonth = month.toString()
        selectedDay = day.toString()

        if (day < 10) {
            binding.dayText.text = months[month - 1] + "-0" + day.toString() + "-" + year.toString()
        } else {
            binding.dayText.text = months[month - 1] + "-" + day.toString() + "-" + year.toString()
        }
        // ages 19 to 100 are accepted; at 18 only once this year's birthday has passed
        val age = DateEntity.today().year - year
        if (age >= 19 && age < 101) {
            enableNextButton(year, month, day)
        } else if (DateEntity.today().year - year == 18) {
            if (DateEntity.today().month - month >= 0
                && (DateEntity.today().month != month || DateEntity.today().day - day >= 0)) {
                enableNextButton(year, month, day)
            } else {
                disableNextButton()
            }
        } else {
            disableNextButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding = EditBirthdayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ARouter.getInstance().inject(this)

        // clear the translucent status and navigation bar flags
        this.getWindow().clearFlags(201326592)
        this.getWindow().setStatusBarColor(this.getResources().getColor(com.crush.magicmatch.R.color.picture_color_transparent))
        // layout fullscreen with light status bar
        this.getWindow().getDecorView().setSystemUiVisibility(9216)


        initView()
    }

    /**
     * Greys out and disables confirm, and shakes saveButton as a warning.
     */
    fun disableNextButton() {
        binding.monthText.setBackgroundResource(com.crush.magicmatch.R.drawable.register_next)
        binding.monthText.setTextColor(Color.parseColor("#47000000"))
        binding.saveButton.startAnimation(shakeAnimation)
        binding.monthText.setEnabled(false)
    }

    fun enableNextButton(year: Int, month: Int, day: Int) {
        binding.monthText.setBackgroundResource(com.crush.magicmatch.R.drawable.register_next_selected)
        binding.monthText.setTextColor(Color.WHITE)
        binding.monthText.setEnabled(true)
    }


    private fun onCloseClick(view: View) {
        finish()
    }
}
