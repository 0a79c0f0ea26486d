/*
 * Records analytics events in two places. Every call sends the key/value attributes to
 * ThinkingAnalytics. When AppState.logEnabled is set and the event is not in
 * AppState.excludedEvents, it also builds an Aliyun SLS Log with a merged biz_data JSON plus
 * shared device, app and account fields, and adds it through the AliLogManager client if one
 * exists. trackFirstEvent follows the same path but wraps the properties in a TDFirstEvent.
 * Callers reach the methods through the shared instance.
 */
package app.utils

import android.os.Build
import app.session.AppConfig
import app.session.AppState
import cn.thinkingdata.android.TDFirstEvent
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.aliyun.sls.android.producer.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galrafen.you.libs.base.BaseApplication
import java.util.TimeZone
import org.json.JSONObject

/**
 * desc   : 事件注册器
 */

class EventTracker {

    /**
     * 追踪器
     */
    class Tracker {

        /**
         * Each pair becomes one property, with the value converted by Gson; a null value becomes
         * JSON null. Example: ("a" to "1") gives {"a":"1"}.
         */
        fun toJson(vararg args: Pair<String, Any?>): String {
            val jsonObject = JsonObject()
            for (pair in args) {
                val key = pair.first
                val value = pair.second
                jsonObject.add(key, (Gson().toJsonTree(value)))
            }
            return jsonObject.toString()
        }

        /**
         * Store-backed fields fall back to an empty string when the key is absent. The event id
         * gets a fresh random suffix on each call.
         */
        private fun fillCommonFields(log: Log, eventName: String) {
            // 基础设备信息
            log.putContent("device_id", getStore().getStringOrDefault("te_device_id", ""))
            log.putContent("os", "android")
            log.putContent("os_version", getStore().getStringOrDefault("version_name", ""))

            log.putContent("bundle_id", "com.example.app")
            log.putContent("app_version", "V2.7.0")

            // 设备型号和厂商
            log.putContent("manufacturer", Build.MANUFACTURER)
            log.putContent("device_model", Build.MODEL)

            // 时间信息
            log.putContent("time", System.currentTimeMillis().toString())
            log.putContent("time_zone", TimeZone.getDefault().id)

            // 业务相关字段
            log.putContent("account_id", AppConfig.getInstance().id)
            log.putContent("adid", getStore().getStringOrDefault("adjust_adid", ""))
            log.putContent("udid", AppState.deviceId)
            log.putContent("env", "prod")
            // 随机事件ID
            log.putContent("evnet_id", "e_c_${RandomStrings.randomAlphanumeric()}")
            log.putContent("event_name", eventName)
        }

        fun trackEvent(
            te: ThinkingAnalyticsSDK,
            eventKey: String,
            vararg attrValue: String
        ) {
            // Arguments are flat key,value pairs, so an odd count is rejected before anything is
            // sent.
            if (attrValue.size % 2 != 0) {
                throw IllegalArgumentException("params must be a valid list of key,value pairs")
            }

            var jsonObject = JSONObject()

            // biz_data先单独收集然后整理再添加
            val log = Log()
            var bizData: String = ""
            var i = 0
            while (i < attrValue.size) {
                val key = attrValue[i++]
                val valueTmp = attrValue[i++]

                // Each pair is appended as its own one-key object. Example: "a","1","b","2" builds
                // {"a":"1"}{"b":"2"}, and the replace below joins it into {"a":"1","b":"2"}.
                bizData += toJson(key to (valueTmp))
                valueTmp?.also {
                    jsonObject.put(key, it)
                }
            }

            if (!AppState.logEnabled) {
                // 如果没有logEnabled就不记录
            } else if (!AppState.excludedEvents.contains(eventKey)) {
                log.putContent("biz_data", bizData.replace("}{", ","))
                fillCommonFields(log, eventKey)

                if (AliLogManager.getInstance(BaseApplication.getInstance()).getClient() != null) {
                    AliLogManager.getInstance(BaseApplication.getInstance()).getClient().addLog(log)
                }
            }
            // This runs whatever the SLS branch decided, so every valid call reaches
            // ThinkingAnalytics.
            te.track(eventKey, jsonObject)
        }

        /**
         * Same argument checks and SLS logging as trackEvent. Only the ThinkingAnalytics call
         * differs: it sends a first-event record.
         */
        fun trackFirstEvent(te: ThinkingAnalyticsSDK, eventKey: String, vararg attrValue: String) {
            if (attrValue.size % 2 != 0) {
                throw IllegalArgumentException("params must be a valid list of key,value pairs")
            }
            var jsonObject = JSONObject()

            // biz_data先单独收集然后整理再添加
            val log = Log()
            var bizData: String = ""
            var i = 0
            while (i < attrValue.size) {
                val key = attrValue[i++]
                val valueTmp = attrValue[i++]

                bizData += toJson(key to (valueTmp))
                valueTmp?.also {
                    jsonObject.put(key, it)
                }
            }

            if (!AppState.logEnabled) {
                // 如果没有logEnabled就不记录
            } else if (AppState.excludedEvents.contains(eventKey)) {
                // logenable了但是在过滤队列中不记录，到这就是要记录的了
            } else {
                log.putContent("biz_data", bizData.replace("}{", ","))
                fillCommonFields(log, eventKey)

                if (AliLogManager.getInstance(BaseApplication.getInstance()).getClient() != null) {
                    AliLogManager.getInstance(BaseApplication.getInstance()).getClient().addLog(log)
                }

            }

            val td = TDFirstEvent(eventKey, jsonObject)
            te.track(td)
        }
    }

    /**
     * A single Tracker exposed as a static field for Java callers.
     */
    companion object {
        @JvmField
        val instance = Tracker()
    }
}
