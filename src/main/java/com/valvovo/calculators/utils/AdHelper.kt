/*
 * Reads ad switches from a shared SwitchModel, creating SwitchModel.instance with argument 0 on
 * first use in either method. isFullVideoReady checks the full_video switch, and getAdLimit
 * returns the configured limit.
 */
package com.valvovo.calculators.utils

import com.zenvivel.switchmodel.SwitchModel
import com.valvovo.calculators.ToolBoxApp

object AdHelper {

    fun isFullVideoReady(context: ToolBoxApp): Boolean {
        // Double-checked under a class lock, so concurrent first calls create only one instance.
        if (SwitchModel.instance == null) {
            synchronized(SwitchModel::class.java) {
                if (SwitchModel.instance == null) {
                    SwitchModel.instance = SwitchModel(0)
                }
            }
        }
        return SwitchModel.instance!!.isSwitchOn(context, "full_video")
    }

    fun getAdLimit(context: ToolBoxApp): Int {
        if (SwitchModel.instance == null) {
            synchronized(SwitchModel::class.java) {
                if (SwitchModel.instance == null) {
                    SwitchModel.instance = SwitchModel(0)
                }
            }
        }
        return SwitchModel.instance!!.getConfig().getLimit(context)
    }

}
