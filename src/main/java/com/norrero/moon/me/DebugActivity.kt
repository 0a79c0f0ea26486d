/*
 * Lets a debug screen choose which API server HttpKit uses, then posts ServerChangedEvent and
 * closes. A typed host wins over the two radio choices, and nothing is applied until the save
 * button is tapped.
 */
package com.norrero.moon.me

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.session.EventBus
import com.alibaba.android.arouter.facade.annotation.Route
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.http.HttpKit
import app.databinding.ActivityDebugBinding
import events.ServerChangedEvent
@Route(path = "/main/debug_activity")
class DebugActivity : BaseActivity() {

    private lateinit var binding: ActivityDebugBinding

    private fun applyServerSetting(view: View) {

        if (!TextUtils.isEmpty(binding.hostEdit.text.trim())) {
            HttpKit.getInstance().setServer("https://" + binding.hostEdit.text + "/api/")
        } else {
            // When the host field is blank and neither radio is checked, no server is set, but the
            // change event below is still posted.
            when {
                binding.debugRadio.isChecked -> HttpKit.getInstance()
                    .setServer("https://testing.server.example/api/")

                binding.releaseRadio.isChecked -> HttpKit.getInstance()
                    .setServer("https://api.server.example/api/")
            }
        }

        EventBus.getInstance().notifyChange(ServerChangedEvent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.saveHostText.setOnClickListener {
            applyServerSetting(it)
        }
    }

}
