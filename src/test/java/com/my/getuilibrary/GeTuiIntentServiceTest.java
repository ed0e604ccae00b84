/*
 * Feeds push events into GeTuiIntentService and checks what it opens. A message payload is JSON
 * whose openMode picks the path: "app" views the uri and falls back to the url when the uri is
 * empty or no installed activity handles it, while "wx" launches a mini program through the
 * mini-program SDK. Each send builds a new service and delivers one intent, so the tests observe
 * only the activities started on the application's shadow, the provider queries and the log lines.
 */
package com.my.getuilibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;


import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class GeTuiIntentServiceTest {
    /**
     * %s receives the uri under test; the url is the fallback.
     */
    private static final String APP = "{\"openMode\":\"app\",\"uri\":\"%s\",\"url\":\"https://example.org\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());

    private void send(int event, Serializable value) {
        Intent intent = new Intent().putExtra(GTIntentService.EXTRA_EVENT, event).putExtra(GTIntentService.EXTRA_VALUE, value);
        // create followed by startCommand passes the intent through onStartCommand, where the
        // service dispatches on the event extra.
        Robolectric.buildService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
    }

    private void sendPayload(String payload) {
        // The payload travels as bytes inside a transmit message, as the push client delivers it;
        // the task and message ids play no part.
        send(GTIntentService.EVENT_MESSAGE_DATA, new GTTransmitMessage("t1", "m1", payload.getBytes()));
    }

    /**
     * Registers an activity that accepts browsable VIEW intents for the given schemes, so
     * package-manager resolution finds a handler for matching URIs.
     */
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
        // With activity checking on, starting an intent nothing resolves throws, as on a device,
        // which is what drives the fallback to url.
        shadowApp.checkActivities(true);
        ComponentName browser = addViewHandler("org.example.Browser", "http", "https");
        sendPayload(String.format(APP, "calculator://open"));
        // No activity handles the calculator scheme yet, so the browser gets the url.
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(Uri.parse("https://example.org"), started.getData());
        assertEquals(browser, started.getComponent());

        addViewHandler("org.example.Calc", "calculator");
        sendPayload(String.format(APP, "calculator://open"));
        started = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("calculator://open"), started.getData());
        // Once the scheme has a handler, only that one intent is started, with no browser launch
        // after it.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void emptyUriFallsBackToUrl() {
        sendPayload(String.format(APP, ""));
        assertEquals(Uri.parse("https://example.org"), shadowApp.getNextStartedActivity().getData());
    }

    @Test
    public void wxModeLaunchesMiniProgramThroughSdk() {
        // WeChat installed with the certificate the SDK checks; the SDK asks WeChat's provider to launch
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature is read from the SDK's own static field, so the SDK's package check passes
        // whatever that field holds.
        weChat.signatures = new Signature[]{new Signature(ReflectionHelpers.<String>getStaticField(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        pm.installPackage(weChat);
        // A one-slot array lets the anonymous cursor hand the captured selection arguments back to
        // the test.
        String[][] asked = new String[1][];
        // The SDK launches the mini program by querying this provider URI; the cursor records the
        // query instead of answering it.
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
            @Override
            public void setQuery(Uri uri, String[] projection, String selection, String[] args, String sortOrder) { asked[0] = args; }

            @Override
            public void close() {}
        });
        sendPayload("{\"openMode\":\"wx\",\"wxUserName\":\"gh_x\",\"wxPath\":\"pages/a\"}");
        // The arguments must be the app id string, the user name and path from the payload, the
        // release-type constant and an empty last field, in that order.
        assertArrayEquals(new String[]{"wx0000000000000000", "gh_x", "pages/a", "" + WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, ""}, asked[0]);
    }

    @Test
    public void nonJsonPayloadAndCommandsDoNoHarm() {
        // Input that is not JSON, a client id and two command results must neither start an
        // activity nor throw out of the service.
        sendPayload("not json");
        send(GTIntentService.EVENT_CLIENT_ID, "cid-1");
        send(GTIntentService.EVENT_COMMAND_RESULT, new SetTagCmdMessage("sn1", "20001"));
        send(GTIntentService.EVENT_COMMAND_RESULT, new FeedbackCmdMessage("a", "t", "90001", "ok", 1L, "cid-1"));
        assertNull(shadowApp.getNextStartedActivity());
        // The client-id line is the first under the tag, so the earlier bad payload wrote nothing
        // under it.
        assertEquals("onReceiveClientId -> clientid = cid-1", ShadowLog.getLogsForTag("GETUI").get(0).msg);
    }
}
