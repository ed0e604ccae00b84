/*
 * Builds an about and settings panel inside this LinearLayout. Each constructor stores the context
 * and inflater, then initView inflates ido_about_more, looks up its child views, wires click
 * handlers and fills in the app name, version and icon before attaching the inflated tree. The
 * feedback row opens a mail app with a subject built from app and device details. The sound and
 * vibration rows appear only for certain package names and flip flags read and written through
 * GlobalConfigMgr. After construction, callers use showBanner and showICP to toggle the app-wall
 * image and the ICP row.
 */
package com.pelverix.body

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.zenvivel.dtcommon.privacy.AgreementActivity
import com.zenvivel.dtcommon.privacy.ICPActivity
import com.zenvivel.dtcommon.privacy.PrivacyPolicyActivity
import com.zenvivel.dtcommon.utils.AppIconUtils
import com.zenvivel.umlibrary.UMPostUtils
import java.util.HashMap

class IAboutView : LinearLayout {
    private lateinit var mInflater: LayoutInflater
    private lateinit var mPkgManager: PackageManager
    private lateinit var mPkgInfo: ApplicationInfo
    private lateinit var mContext: Context
    private lateinit var aboutNameTextview: TextView
    private lateinit var aboutInfoTextview: TextView
    private lateinit var more_privacy_layout: RelativeLayout
    private lateinit var more_agreement_layout: RelativeLayout
    private lateinit var more_name_text: TextView
    private lateinit var more_app_icon: ImageView
    private lateinit var mSoundSwitchLayout: RelativeLayout
    private lateinit var mShockSwitchLayout: RelativeLayout
    private lateinit var mShockImg: ImageView
    private lateinit var mSoundImg: ImageView
    private lateinit var mContactLayout: LinearLayout
    private lateinit var imgAppWall: ImageView
    private lateinit var icp_layout: RelativeLayout
    private lateinit var icp_txt: TextView


    constructor(context: Context): super(context) {
        mInflater = LayoutInflater.from(context)
        mContext = context
        // initView reads mInflater and mContext, so both are assigned first; reversing the order
        // would throw an uninitialized-property error.
        this.initView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        mInflater = LayoutInflater.from(context)
        mContext = context
        this.initView()
    }

    /**
     * Runs once per instance from a constructor. It looks up every child view before wiring
     * listeners or setting text, because the later steps use those lateinit fields.
     */
    private fun initView() {
        mPkgManager = mContext.packageManager
        mPkgInfo = mContext.applicationInfo
        // Inflated with a null parent, so the root's layout_ attributes in the XML are not
        // applied; the tree is attached to this layout by addView at the end of initView.
        val view = mInflater.inflate(R.layout.ido_about_more, null)
        more_privacy_layout = view.findViewById<RelativeLayout>(R.id.more_privacy_ry)
        more_agreement_layout = view.findViewById<RelativeLayout>(R.id.more_agreement_ry)
        more_name_text = view.findViewById<TextView>(R.id.more_name)
        more_app_icon = view.findViewById<ImageView>(R.id.more_icon)
        aboutNameTextview = view.findViewById<TextView>(R.id.more_info_about_name)
        aboutInfoTextview = view.findViewById<TextView>(R.id.more_info_about_info_text)
        mContactLayout = view.findViewById<LinearLayout>(R.id.contact_Layout)
        imgAppWall = view.findViewById<ImageView>(R.id.img_appwall)
        icp_layout = view.findViewById<RelativeLayout>(R.id.icp_layout)
        icp_txt = view.findViewById<TextView>(R.id.icp_txt)
        mSoundSwitchLayout = view.findViewById<RelativeLayout>(R.id.sound_switch_layout)
        mSoundImg = view.findViewById<ImageView>(R.id.sound_img)
        mShockSwitchLayout = view.findViewById<RelativeLayout>(R.id.shock_switch_layout)
        mShockImg = view.findViewById<ImageView>(R.id.shock_img)


        mContactLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val context= this@IAboutView.context
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:support@mail.example")
                    val subject = StringBuilder()
                    // The subject is the fixed prefix, a colon, the app label, the version code in
                    // parentheses, a dash, the model and the OS release in parentheses; for
                    // example, label Calc, code 12, model Pixel 7 and release 14 give
                    // prefix:Calc(12)-Pixel 7(14).
                    subject.append("意见反馈").append(':')
                    subject.append(context.packageManager.getApplicationLabel(context.applicationInfo)).append('(')
                    subject.append(
                        try {
                            // If the package lookup fails, the version code in the subject falls
                            // back to 0.
                            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            0
                        }
                    ).append(')').append('-').append(Build.MODEL).append('(')
                    subject.append(Build.VERSION.RELEASE).append(')')

                    putExtra(Intent.EXTRA_SUBJECT, subject.toString())
                    // Needed because the context may not be an Activity; starting an activity from
                    // a non-Activity context without this flag throws.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Launches only when some app handles the mailto intent; otherwise startActivity
                // would throw ActivityNotFoundException, so a toast is shown instead.
                if (emailIntent.resolveActivity(context.packageManager) != null){
                    context.startActivity(emailIntent)
                }else{
                    Toast.makeText(
                        context,
                        "手机中未安装邮箱APP！请先到市场中下载",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })


        // The sound row is shown only for these three package names; for any other package it is
        // hidden and no click listener is attached.
        if (mContext.packageName == "com.valvovo.calculators" || mContext.packageName == "com.valvovo.calculators.split" || mContext.packageName == "com.pocket.calculators") {
            mSoundSwitchLayout.visibility = View.VISIBLE
            // Only the on state changes the image here, so when the flag is off the image keeps
            // whatever the layout sets.
            if (GlobalConfigMgr.getSound(mContext)) {
                mSoundImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.switchopen_bg))
            }
            // The listener sits on the switch image, not on the whole row. Each tap reads the
            // current flag, flips it and updates the image to match.
            mSoundImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (GlobalConfigMgr.getSound(mContext)) {
                        UMPostUtils.onEvent(mContext.applicationContext, "sounds_close")
                        GlobalConfigMgr.setSound(mContext, false)
                        mSoundImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.switchclose_bg))
                    } else {
                        // Only the off-to-on path sends the CalculatorAction broadcast, and it
                        // goes out before the flag is stored as true.
                        val intent = Intent()
                        intent.action = "CalculatorAction"
                        mContext.sendBroadcast(intent)
                        UMPostUtils.onEvent(mContext.applicationContext, "sounds_open")
                        GlobalConfigMgr.setSound(mContext, true)
                        mSoundImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.switchopen_bg))
                    }
                }
            })
        } else {
            mSoundSwitchLayout.visibility = View.GONE
        }

        // The vibration row uses the same three package names plus one more, so that one package
        // gets vibration without sound.
        if (mContext.packageName == "com.valvovo.calculators" || mContext.packageName == "com.valvovo.calculators.split" || mContext.packageName == "com.pocket.calculators" || mContext.packageName == "com.readily.calculators") {
            mShockSwitchLayout.visibility = View.VISIBLE
            if (GlobalConfigMgr.getShock(mContext)) {
                mShockImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.switchopen_bg))
            }
            mShockImg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (GlobalConfigMgr.getShock(mContext)) {
                        UMPostUtils.onEvent(mContext.applicationContext, "Vibration_close")
                        GlobalConfigMgr.setShock(mContext, false)
                        mShockImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.switchclose_bg))
                    } else {
                        UMPostUtils.onEvent(mContext.applicationContext, "vibration_open")
                        GlobalConfigMgr.setShock(mContext, true)
                        mShockImg.setImageDrawable(mContext.resources.getDrawable(R.drawable.switchopen_bg))
                    }
                }
            })
        } else {
            mShockSwitchLayout.visibility = View.GONE
        }


        // The privacy and agreement rows each start their activity from mContext on every tap,
        // with no extra data in the intent.
        more_privacy_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mContext.startActivity(Intent(mContext, PrivacyPolicyActivity::class.java))
            }
        })

        more_agreement_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mContext.startActivity(Intent(mContext, AgreementActivity::class.java))
            }
        })
        more_name_text.text = mPkgManager.getApplicationLabel(mPkgInfo)
        // Any failure reading the package info leaves an empty version name rather than aborting
        // setup.
        val versionName = try {
            mContext.packageManager.getPackageInfo(mContext.packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }
        // The info line is the version name, two spaces, then the text from
        // AppIconUtils.getInfoText; for example, 2.1.0 and X give "2.1.0  X".
        aboutInfoTextview.text = StringBuilder().append(
            versionName).append("  ").append(AppIconUtils.getInfoText(mContext)).toString()
        more_app_icon.setBackgroundResource(mPkgInfo.icon)
        aboutNameTextview.setText(R.string.ido_versionname)
        this.addView(view)
    }

    /**
     * Toggles the app-wall image. The click handler is set on every call, replacing the previous
     * one, whether the image is shown or hidden.
     */
    fun showBanner(show: Boolean) {
        if (show) {
            imgAppWall.visibility = View.VISIBLE
        } else {
            imgAppWall.visibility = View.GONE
        }

        imgAppWall.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                try {
                    val intent = Intent()
                    // Targets the activity by class name within this app's own package; if that
                    // class does not resolve, startActivity throws and the catch only prints the
                    // trace.
                    intent.setClassName(mContext.packageName, "com.bratalia.appwall.AppWallActivity")
                    mContext.startActivity(intent)
                    // The event is recorded only after startActivity returns, so a failed launch
                    // records nothing.
                    val map = HashMap<String, String>()
                    map["name"] = "setting_banner"
                    UMPostUtils.onEventMap(
                        mContext,
                        "app_wall_entrance_click",
                        map
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Hides the ICP row when text is null or empty; otherwise it shows the text underlined and
     * makes it open ICPActivity.
     */
    fun showICP(text:String?) {
        if (TextUtils.isEmpty(text)) {
            icp_layout.visibility = View.GONE
        } else {
            icp_txt.text = Html.fromHtml("<u>$text</u>")
            icp_txt.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mContext.startActivity(Intent(mContext, ICPActivity::class.java))
                }
            })
            icp_layout.visibility = View.VISIBLE
        }
    }
}
