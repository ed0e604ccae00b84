/*
 * Reads the full-screen video interval from a switch-model response by scanning its entries in
 * order. The first entry keyed full_video decides the result, and later entries with the same key
 * are never checked.
 */
package com.zenvivel.switchmodel.hot

import com.zenvivel.switchmodel.bean.SMResponseData
import com.valvovo.calculators.ToolBoxApp

/**
 * 全屏视频的间隔时间, 没有配置或小于1时返回5
 */
class FullVideoInterval(private val response: SMResponseData?) {

    fun getIntervalSeconds(context: ToolBoxApp): Int {
        if (response == null) return 5
        for (data in response.data) {
            if ("full_video" == data.uadActionKey) {
                return if (data.uadIntervalSeconds < 1) 5 else data.uadIntervalSeconds
            }
        }
        return 5
    }

}
