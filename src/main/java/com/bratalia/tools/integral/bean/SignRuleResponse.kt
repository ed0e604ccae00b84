/*
 * Holds a daily sign-in rule made of seven per-day award strings, timestamps and a JSON ad blob.
 * The ad Id and Type are read by parsing that blob again on every access. getSignRuleList turns
 * the streak length and today's sign state into seven steps, each with an award, a day number and
 * a state.
 */
package com.bratalia.tools.integral.bean

import com.google.gson.Gson

class SignRuleResponse : BaseResponse() {
    var data: DataBean? = null
    class DataBean {
        var stId: String? = null
        var stApplicationId: String? = null
        var stSerialAwards1: String? = null
        var stSerialAwards2: String? = null
        var stSerialAwards3: String? = null
        var stSerialAwards4: String? = null
        var stSerialAwards5: String? = null
        var stSerialAwards6: String? = null
        var stSerialAwards7: String? = null
        var stCreateTime: Long = 0
        var stUpdateTime: Long = 0
        var stAdData: String? = null
        var toDayDate: Long = 0

        /**
         * Parses stAdData into a map with Gson on each read. It is null when the string is null,
         * empty or not valid JSON, and a parse failure is printed and swallowed.
         */
        private val extendDataMap: Map<String, String>?
            get() {
                var data: Map<String, String>? = null
                try {
                    if (stAdData != null && stAdData != "") {
                        // The cast is unchecked, so values need not be strings, and the getters
                        // below test each one.
                        data = Gson().fromJson(stAdData, MutableMap::class.java) as Map<String, String>
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return data
            }

        /**
         * Never null: it gives an empty string when the blob is missing or unparsable.
         */
        val adId: String
            get() {
                val map = extendDataMap
                return if (map != null) {
                    // A missing "Id", or one that is not a string, gives "" as a null map does.
                    (map["Id"] as Any?) as? String ?: ""
                } else {
                    ""
                }
            }

        val adType: String
            get() {
                val map = extendDataMap
                return if (map != null) {
                    // The same applies to "Type".
                    (map["Type"] as Any?) as? String ?: ""
                } else {
                    ""
                }
            }

        /**
         *
         * @param comboNumber  连续不断签到的天数
         * @param toDayIsSigned 今天是否已经签到
         * @return 默认是给了七天的规则数据
         */
        fun getSignRuleList(comboNumber: Int, toDayIsSigned: Boolean): MutableList<StepBean>? {
            //把给的数据转换成数组
            val descriptionList: MutableList<StepBean> = ArrayList<StepBean>()
            // Every award field must be non-null here, since a null one makes its !! throw before
            // any step is built.
            val signInList: MutableList<String> = ArrayList<String>()
             signInList.add(stSerialAwards1!!)
             signInList.add(stSerialAwards2!!)
             signInList.add(stSerialAwards3!!)
             signInList.add(stSerialAwards4!!)
             signInList.add(stSerialAwards5!!)
             signInList.add(stSerialAwards6!!)
             signInList.add(stSerialAwards7!!)
            //连续可以继续连续签到的天数
            val continueDays = comboNumber % 7 //例如10天。7天一轮循环，取余得，剩余3。

            val currentDay: Int = comboNumber + 1 //今日应该签到的天数
            var surplusDay = continueDays //通过当前进行天算出其余天数

            //value 就是天数的位置i
            for (i in signInList.indices) {
                val step = StepBean()
                // From the eighth consecutive day on, every step shows the seventh award instead
                // of its own day's award.
                if (comboNumber > 6) {
                    step.number = signInList.last()
                } else {
                    step.number = signInList[i]
                }

                //连续天数以前的天数
                if (i < continueDays) {
                    // Example: comboNumber 10 gives continueDays 3 and currentDay 11, so indices 0
                    // to 2 get days 8, 9 and 10, while surplusDay drops from 3 to 0.
                    val day = currentDay - surplusDay //算轮回之前的天数
                    step.day = day.toString()
                    surplusDay--
                    step.state =(StepBean.STEP_COMPLETED)
                } else if (i > continueDays) { //连续天数以后的天数
                    surplusDay++
                    step.day =surplusDay.toString()
                    step.state = StepBean.STEP_UNDO
                } else if (i == continueDays) { //连续天数本身
                    if (toDayIsSigned) {
                        step.state = (StepBean.STEP_COMPLETED)
                    } else {
                        step.state = (StepBean.STEP_CURRENT)
                    }
                    step.day =currentDay.toString()
                    // Resetting surplusDay to today lets later indices count upward, so in the
                    // example indices 4 to 6 get days 12, 13 and 14.
                    surplusDay = currentDay
                }
                descriptionList.add(step)
            }
            // Always seven steps in index order. With comboNumber 0, today is index 0 and days 2
            // to 7 are undone.
            return descriptionList
        }
    }
}
