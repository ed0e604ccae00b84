package com.pelverix.body

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView

/**
 * The About screen: an IAboutView with the ICP text of the "icpnum" extra. The app wall it could
 * advertise is not part of the app, so its banner stays hidden.
 */
class AboutActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val aboutView = IAboutView(this)
        aboutView.showBanner(false)
        aboutView.showICP(intent.getStringExtra("icpnum"))
        val scroll = ScrollView(this)
        scroll.addView(aboutView)
        setContentView(scroll)
    }
}
