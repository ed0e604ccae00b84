/*
 * Receives callbacks from the push SDK and, for pass-through messages, opens the content that the
 * payload names. The payload is parsed as JSON, and its openMode field picks the path. With wx, a
 * WeChat mini program is launched using the WX_APPID value from the app's manifest meta-data. With
 * app, an app scheme URI is tried first, and a web link in a browser is the fallback. Any other
 * mode is ignored. findDefaultBrowser serves that fallback by preferring a system browser. Command
 * results are read but lead to no action, and the remaining callbacks only log or do nothing.
 */
package com.my.getuilibrary

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 */
class GeTuiIntentService : GTIntentService() {
    /**
     * Notification arrival and click callbacks are empty, so such notifications get no extra
     * handling here.
     */
    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {}

    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {}

    /**
     * The client id is only logged; nothing here stores it.
     */
    override fun onReceiveClientId(context: Context, clientid: String) {
        Log.e("GETUI", "onReceiveClientId -> clientid = $clientid")
    }

    /** 消息回调 */
    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        // The cast in each branch assumes that the SDK sends that subclass for that action; a
        // mismatch would throw ClassCastException out of this callback.
        val action = cmdMessage.action
        when (action) {
            10009 -> { // 设置标签结果
                val setTagCmdMessage = cmdMessage as SetTagCmdMessage
                val sn = setTagCmdMessage.sn
                // Integer.valueOf parses the code string, and a non-numeric code throws
                // NumberFormatException out of this callback.
                val code: Int? = Integer.valueOf(setTagCmdMessage.code)
                // 结果码只读取，不做处理
                if (code != null && code == 0) {
                } else if (code != null && code == 20001) {
                } else if (code != null && code == 20002) {
                } else if (code != null && code == 20003) {
                } else if (code != null && code == 20004) {
                } else if (code != null && code == 20005) {
                } else if (code != null && code == 20006) {
                } else if (code != null && code == 20008) {
                } else if (code != null && code == 20009) {
                } else if (code != null) {
                    code.toInt()
                }
            }
            10006 -> { // 透传反馈
                val feedbackCmdMessage = cmdMessage as FeedbackCmdMessage
                val appid = feedbackCmdMessage.appid
                val taskid = feedbackCmdMessage.taskId
                val actionid = feedbackCmdMessage.actionId
                val result = feedbackCmdMessage.result
                val timestamp = feedbackCmdMessage.timeStamp
                val cid = feedbackCmdMessage.clientId
            }
            else -> {
            }
        }
    }

    /** 透传消息 */
    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        val taskId = msg.taskId
        val messageId = msg.messageId
        val payload = msg.payload
        // A null payload is logged and ignored; otherwise the bytes are decoded as UTF-8, which is
        // Kotlin's default for String(ByteArray).
        if (payload == null) {
            Log.e("GETUI", "receiver payload = null")
        } else {
            val data = String(payload)
            val jsonObject: JSONObject
            val openMode: String
            // Invalid JSON or a missing openMode key makes the parse throw, and the message is
            // dropped after the stack trace is printed.
            try {
                jsonObject = JSONObject(data)
                openMode = jsonObject.getString("openMode")
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            if (openMode == "wx") {
                try {
                    val originid = jsonObject.getString("wxUserName") // 小程序原始 ID
                    val wxpath = jsonObject.getString("wxPath") // 小程序路径
                    // WX_APPID is read from the application's manifest meta-data; if metaData
                    // itself is null, the exception lands in the catch below and nothing is
                    // launched.
                    val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    val appId = appInfo.metaData.getString("WX_APPID")
                    if (appId != null) { // 填写在微信开放平台注册的应用 appid
                        val api = WXAPIFactory.createWXAPI(this, appId)
                        val req = WXLaunchMiniProgram.Req()
                        req.userName = originid // 填小程序原始id
                        // 拉起小程序页面的可带参路径
                        val trimmedPath = wxpath.replace(" ", "").replace("\n", "")
                        // A path made only of spaces and newlines, for example a lone space
                        // followed by a newline, is sent as an empty string; any other path is
                        // sent exactly as received.
                        if (trimmedPath == " " || trimmedPath == "") { // 路径为空白时传空字符串
                            req.path = ""
                        } else {
                            req.path = wxpath
                        }
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
                        api.sendReq(req)
                    } else {
                        Log.e("GETUI", "没有获取到WX_APPID")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (openMode == "app") {
                // Both the url key and the uri key must be present, even if empty; if either is
                // missing, the message is dropped.
                val url: String
                val uri: String
                try {
                    url = jsonObject.getString("url") // 网页链接
                    uri = jsonObject.getString("uri") // app scheme
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                // app scheme 为空或打开失败时才用浏览器打开网页链接
                var flag = TextUtils.isEmpty(uri)
                // flag ends up true when uri is empty or when starting its activity threw, for
                // example because no app handles the scheme; it stays false only after a
                // successful launch.
                try {
                    if (!TextUtils.isEmpty(uri)) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // Spaces and newlines are stripped from the scheme before parsing, and
                        // NEW_TASK is needed because a service is not an activity context.
                        intent.data = Uri.parse(uri.replace(" ", "").replace("\n", ""))
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    flag = true
                }
                // The web link is opened only when it is non-empty and the scheme did not launch;
                // for example, an empty uri with url set opens the browser, while a launched
                // scheme returns here.
                if (TextUtils.isEmpty(url) || !flag) return
                val openComponentUri: Uri? = Uri.parse(url.trim()) // 特别注意，当openMode为app时，这里应该是一个标准的网页链接，而不是app scheme
                val openComponentIntent = Intent(Intent.ACTION_VIEW, openComponentUri)
                openComponentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    // When no browser resolves, the thrown exception sends control to the catch,
                    // which starts the intent with no component set, so the system picks a
                    // handler.
                    val defaultBrowser = findDefaultBrowser(context)
                    if (defaultBrowser != null) {
                        openComponentIntent.component = ComponentName(defaultBrowser.activityInfo.packageName, defaultBrowser.activityInfo.name)
                    } else {
                        throw NullPointerException()
                    }
                    context.startActivity(openComponentIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        // The retry reuses the same intent, with any component already set; a
                        // second failure is only printed.
                        context.startActivity(openComponentIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } else {
                return
            }
        }
    }

    /**
     * Queries default-category browsable activities for a sample http address and returns the
     * first one whose application has the system flag. If none has the flag, it returns the first
     * result, or null when nothing resolves.
     */
    private fun findDefaultBrowser(context: Context): ResolveInfo? {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse("http://www.baidu.com/")
        val results = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        var resolveInfo: ResolveInfo? = null
        if (results.isNotEmpty()) {
            for (index in results.indices) {
                val result = results[index]
                //即是系统应用
                if (result.activityInfo.applicationInfo.flags and
                        ApplicationInfo.FLAG_SYSTEM == ApplicationInfo.FLAG_SYSTEM
                ) {
                    resolveInfo = result
                    break
                }
            }
            if (resolveInfo == null) {
                resolveInfo = results[0]
            }
        }
        return resolveInfo
    }


    override fun onReceiveOnlineState(context: Context, online: Boolean) {}

    /**
     * Only logs the pid at debug level; the online-state callback above is empty.
     */
    override fun onReceiveServicePid(context: Context, pid: Int) {
        Log.d("GTIntentService", "onReceiveServicePid -> $pid")
    }
}
