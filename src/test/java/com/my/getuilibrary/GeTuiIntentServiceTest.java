package com.my.getuilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;


import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.Serializable;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mm.opensdk",
        shadows = GeTuiIntentServiceTest.ShadowWXAPIFactory.class)
public class GeTuiIntentServiceTest {
    private static final String APP = "{\"openMode\":\"app\",\"uri\":\"%s\",\"url\":\"https://example.org\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());

    /** Records the request the service hands to the WeChat SDK. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXAPIFactory {
        static String appId;
        static BaseReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String id) {
            appId = id;
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> { sent = (BaseReq) args[0]; return true; });
        }
    }

    private void send(int event, Serializable value) {
        Intent intent = new Intent().putExtra(GTIntentService.EXTRA_EVENT, event).putExtra(GTIntentService.EXTRA_VALUE, value);
        Robolectric.buildService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
    }

    private void sendPayload(String payload) {
        send(GTIntentService.EVENT_MESSAGE_DATA, new GTTransmitMessage("t1", "m1", payload.getBytes()));
    }

    private ComponentName addViewHandler(String name, String... schemes) {
        ComponentName component = new ComponentName("org.example", name);
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        for (String scheme : schemes) filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    @Test
    public void appModeOpensUriOrElseUrlInBrowser() throws Exception {
        shadowApp.checkActivities(true);
        ComponentName browser = addViewHandler("org.example.Browser", "http", "https");
        sendPayload(String.format(APP, "calculator://open"));
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org"), started.getData());
        assertEquals(browser, started.getComponent());

        addViewHandler("org.example.Calc", "calculator");
        sendPayload(String.format(APP, "calculator://open"));
        started = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("calculator://open"), started.getData());
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void emptyUriFallsBackToUrl() {
        sendPayload(String.format(APP, ""));
        assertEquals(Uri.parse("https://example.org"), shadowApp.getNextStartedActivity().getData());
    }

    @Test
    public void wxModeLaunchesMiniProgramThroughSdk() {
        sendPayload("{\"openMode\":\"wx\",\"wxUserName\":\"gh_x\",\"wxPath\":\"pages/a\"}");
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) ShadowWXAPIFactory.sent;
        assertEquals("wx0000000000000000", ShadowWXAPIFactory.appId);
        assertEquals("gh_x", req.userName);
        assertEquals("pages/a", req.path);
        assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, req.miniprogramType);
    }

    @Test
    public void nonJsonPayloadAndCommandsDoNoHarm() {
        sendPayload("not json");
        send(GTIntentService.EVENT_CLIENT_ID, "cid-1");
        send(GTIntentService.EVENT_COMMAND_RESULT, new SetTagCmdMessage("sn1", "20001"));
        send(GTIntentService.EVENT_COMMAND_RESULT, new FeedbackCmdMessage("a", "t", "90001", "ok", 1L, "cid-1"));
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals("onReceiveClientId -> clientid = cid-1", ShadowLog.getLogsForTag("GETUI").get(0).msg);
    }
}
