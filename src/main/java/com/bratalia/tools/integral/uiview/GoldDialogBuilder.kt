package com.bratalia.tools.integral.uiview

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bratalia.tools.integral.R

/**
 * Builds the small gold dialog: a gold coin (success) or a clock (fail), the message and an OK button.
 */
class GoldDialogBuilder(private val context: Context) {
    private var type = DialogType.GOLD_SUCCESS
    private var message: String = ""

    fun setType(type: DialogType): GoldDialogBuilder {
        this.type = type
        return this
    }

    fun setMessage(message: String): GoldDialogBuilder {
        this.message = message
        return this
    }

    fun show(): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.integral_gold_dialog)
        dialog.findViewById<ImageView>(R.id.gold_dialog_img).setImageResource(
            if (type == DialogType.GOLD_SUCCESS) R.drawable.gold_receivable else R.drawable.integral_wait
        )
        dialog.findViewById<TextView>(R.id.gold_dialog_title).setText(
            if (type == DialogType.GOLD_SUCCESS) R.string.gold_dialog_success else R.string.gold_dialog_fail
        )
        dialog.findViewById<TextView>(R.id.gold_dialog_message).text = message
        dialog.findViewById<View>(R.id.gold_dialog_ok).setOnClickListener { dialog.dismiss() }
        dialog.show()
        return dialog
    }
}
