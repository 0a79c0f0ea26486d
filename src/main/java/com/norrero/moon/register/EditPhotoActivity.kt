/*
 * Shows the passed photo, opens the features dialog at once and again from the button or any
 * sticker, and keeps the dialog's latest JSON both as text and as stickers. Done posts the url
 * with that JSON on the event bus and closes; close leaves without posting.
 */
package com.norrero.moon.register

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.EventBus
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norrero.moon.me.EditFeaturesDialogFragment
import com.norrero.moon.me.bean.FeaturesTag
import com.norrero.moon.register.adapter.PhotosStickerAdapter
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

/**
 * The first registration photo: shows it, lets the user tag the features of their own that it
 * shows, and hands the photo and the features back to the photo screen as a StringPair.
 */
@Route(path = "/register/register_eidtphoto_activity")
class EditPhotoActivity : BaseActivity() {

    @Autowired(name = "url")
    @JvmField
    var url: String? = null

    @Autowired(name = "sex")
    @JvmField
    var sex: String? = null

    /**
     * Starts empty, so Done before any choice posts an empty features string; each dialog result
     * replaces it and is passed back to the next dialog.
     */
    private var featuresJson = ""
    private lateinit var stickerAdapter: PhotosStickerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_edit_photo)
        // Must run before the Glide load below, which reads url, and before chooseFeatures, which
        // reads sex.
        ARouter.getInstance().inject(this)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = resources.getColor(R.color.picture_color_transparent)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        Glide.with(this).load(url).into(findViewById<ImageView>(R.id.iv_edit_photo)!!)

        stickerAdapter = PhotosStickerAdapter(this)
        val stickers = findViewById<RecyclerView>(R.id.rv_photo_stickers)!!
        stickers.layoutManager = FlowLayoutManager()
        stickers.adapter = stickerAdapter
        // Tapping any sticker reopens the same picker rather than editing that one tag.
        stickerAdapter.setOnItemViewClick { _, _ -> chooseFeatures() }

        findViewById<View>(R.id.iv_edit_photo_close)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_edit_photo_features)!!.setOnClickListener { chooseFeatures() }
        findViewById<TextView>(R.id.tv_edit_photo_done)!!.setOnClickListener {
            // The photo screen fills its first slot with this path and keeps the features.
            EventBus.getInstance().notifyChange(StringPair(url, featuresJson))
            finish()
        }
        // The picker opens as soon as the screen is created, before the user taps anything.
        chooseFeatures()
    }

    private fun chooseFeatures() {
        EditFeaturesDialogFragment(this, sex, featuresJson, 0) { json ->
            featuresJson = json
            // If json is empty Gson returns null, which becomes an empty list and clears the
            // stickers.
            val features: List<FeaturesTag> =
                Gson().fromJson(json, object : TypeToken<List<FeaturesTag>>() {}.type) ?: listOf()
            stickerAdapter.setData(features)
        }.show(fragmentManager, "features")
    }
}
