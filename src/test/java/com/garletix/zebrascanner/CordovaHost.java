package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Xml;

import com.zebra.rfid.api3.ENUM_TRANSPORT;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xmlpull.v1.XmlPullParser;

/**
 * Runs the plugin as a Cordova app does: the feature comes from plugin.xml, a CordovaWebViewImpl's
 * PluginManager runs each action, and results are read where the web view hands them to the page.
 * AsyncTasks run their background work on the thread that starts them; their onPostExecute waits
 * on the paused main looper until a test awaits a result.
 */
class CordovaHost {
    private final List<String> callbackIds = new ArrayList<>();
    private final List<PluginResult> results = new ArrayList<>();
    private final CordovaWebViewImpl webView;
    private int callbacks;
    /** The callback that initializeWith gave to initialize. */
    String connection;

    CordovaHost() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigXmlParser config = new ConfigXmlParser();
        XmlPullParser xml = Xml.newPullParser();
        xml.setInput(new FileReader("plugin.xml"));
        config.parse(xml);
        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, config.getPreferences())) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                synchronized (results) {
                    callbackIds.add(callbackId);
                    results.add(result);
                }
            }
        };
        webView.init(new CordovaInterfaceImpl(activity), config.getPluginEntries(), config.getPreferences());
    }

    /** Runs an action with its arguments as JSON and answers the callback id it was given. */
    String exec(String action, String args) {
        String callbackId = "ZebraScanner" + ++callbacks;
        webView.getPluginManager().exec("ZebraScanner", action, callbackId, args);
        return callbackId;
    }

    /** The results sent to a callback so far, once the main looper has run what is due. */
    List<PluginResult> results(String callbackId) {
        shadowOf(Looper.getMainLooper()).idle();
        List<PluginResult> sent = new ArrayList<>();
        synchronized (results) {
            for (int i = 0; i < results.size(); i++) {
                if (callbackIds.get(i).equals(callbackId)) {
                    sent.add(results.get(i));
                }
            }
        }
        return sent;
    }

    /** The messages of a callback's results, each as JSON, waiting up to ten seconds for count. */
    List<String> await(String callbackId, int count) throws InterruptedException {
        List<String> messages = new ArrayList<>();
        for (int wait = 0; wait < 1000 && messages.size() < count; wait++) {
            messages.clear();
            for (PluginResult result : results(callbackId)) {
                messages.add(result.getMessage());
            }
            Thread.sleep(10);
        }
        return messages;
    }

    /** Attaches a reader, runs initialize and waits until the plugin reports it connected. */
    ReaderDevice initializeWith(ENUM_TRANSPORT transport, String model) throws InterruptedException {
        ReaderDevice device = Readers.attachReader(transport, "reader", model);
        connection = exec("initialize", "[]");
        assertEquals(Collections.singletonList("true"), await(connection, 1));
        return device;
    }
}
