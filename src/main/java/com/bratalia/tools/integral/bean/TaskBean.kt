/*
 * Holds a list of task records from a response, each keeping extra settings as a raw JSON string
 * in taskExtendData. Three readers parse that string again on every call instead of caching. One
 * decodes the ad entry into ADVIdData objects with Gson, one reads taskId under task, and one
 * reads tunkNumber under custom. Each returns null when taskExtendData is null, malformed or lacks
 * the key.
 */
package com.bratalia.tools.integral.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class TaskBean : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean  : Serializable{
        var surplus: String? = null
        var taskApplicationId: String? = null
        var taskId: String? = null
        var taskType: String? = null
        var taskTitle: String? = null
        var taskSubTitle: String? = null
        var taskIsDouble: Boolean = false
        var taskIsReward: Boolean = false
        var taskRewardAmount: Int = 0
        var isTaskIsBackground: Boolean = false
        var taskImage: String? = null
        var taskExtendData: String? = null
        var taskButtonText: String? = null
        var strategyMaxNumber: Int = 0
        var strategyInterval: String? = null
        var strategyProportion: Int = 0
        var isReward: Boolean = false
        var tgName : String? = null

        /**
         * Parses taskExtendData, takes the string under ad and decodes it with Gson as a JSON
         * array of ADVIdData. Any exception, such as a missing ad key or bad JSON, is printed and
         * yields null.
         */
        val extendDataAvdIdList: List<ADVIdData>? get() {
            var adIdList: List<ADVIdData>? = null
            try {
                if (taskExtendData != null) {
                    val obj = JSONObject(taskExtendData.toString())
                    val ad: String = obj.getString("ad")
                    if (ad != null) {
                        adIdList = Gson().fromJson<ArrayList<ADVIdData>>(
                            ad,
                            object : TypeToken<ArrayList<ADVIdData>>() {}.type
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return adIdList
        }


        /**
         * The value under task is read as a string and parsed as a second JSON object. For example
         * {"task":"{\"taskId\":\"7\"}"} gives 7. Only JSONException is caught here.
         */
        val extendDataTaskId: String? get() {
            var extendTaskId: String? = null
            try {
                if (taskExtendData != null) {
                    val obj = JSONObject(taskExtendData.toString())
                    val taskJson: String = obj.getString("task")
                    if (taskJson != null) {
                        val taskObj = JSONObject(taskJson)
                        val taskId: String = taskObj.getString("taskId")
                        if (taskId != null) {
                            extendTaskId = taskId
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return extendTaskId
        }

        /**
         * Follows the same two-level lookup through custom to tunkNumber. It catches every
         * exception and returns null for any of them.
         */
        fun getTunkNumber(): String? {
            var tunkNumber: String? = null
            try {
                if (taskExtendData != null) {
                    val obj = JSONObject(taskExtendData.toString())
                    val custom: String = obj.getString("custom")
                    val objCustom = JSONObject(custom)
                    val tunkNumberStr: String = objCustom.getString("tunkNumber")
                    if (tunkNumberStr != null) {
                        tunkNumber = tunkNumberStr
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return tunkNumber
        }


        class ADVIdData {
            var Type: String? = null
            /**
             * Gson fills these fields by their exact capitalised names. Max stays -1 when the
             * entry has no Max key.
             */
            var Max: Int = -1
            var Id: String? = null
        }
    }
}
