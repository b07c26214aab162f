/*
 * Checks the answers when no reader is attached: unregisterCallback closes the scan callback with
 * NO_RESULT, getPowerLevel and swapMode answer ERROR, and a non-integer setPowerLevel argument
 * answers INVALID_ACTION.
 */
package com.garletix.zebrascanner;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithoutReaderTest {
    private CordovaHost host;

    /**
     * Each test gets its own CordovaHost, so callback ids and results start afresh.
     */
    @Before
    public void startCordova() throws Exception {
        host = new CordovaHost();
    }

    /**
     * Requires exactly one result of that status; getStatus answers an int, compared with the
     * ordinal.
     */
    private void assertAnswer(PluginResult.Status status, List<PluginResult> results) {
        assertEquals(1, results.size());
        assertEquals(status.ordinal(), results.get(0).getStatus());
    }

    @Test
    public void unregisterCallbackEndsTheScanCallbackWithNoResult() {
        String scans = host.exec("registerCallback", "[]");
        host.exec("unregisterCallback", "[]");

        List<PluginResult> results = host.results(scans);
        assertAnswer(PluginResult.Status.NO_RESULT, results);
        // keepCallback false means the page's callback gets nothing further.
        assertEquals(false, results.get(0).getKeepCallback());
    }

    @Test
    public void getPowerLevelBeforeAnyReaderConnectsAnswersAnError() {
        List<PluginResult> results = host.results(host.exec("getPowerLevel", "[]"));
        assertAnswer(PluginResult.Status.ERROR, results);
        assertEquals("\"Could not get power level\"", results.get(0).getMessage());
    }

    @Test
    public void swapModeBeforeAnyReaderConnectsAnswersAnError() throws Exception {
        String swap = host.exec("swapMode", "[]");
        // swapMode's error is awaited, unlike the other answers, which are checked right after
        // exec.
        host.await(swap, 1);
        assertAnswer(PluginResult.Status.ERROR, host.results(swap));
    }

    @Test
    public void setPowerLevelWithANonIntegerAnswersInvalidAction() {
        assertAnswer(PluginResult.Status.INVALID_ACTION, host.results(host.exec("setPowerLevel", "[\"high\"]")));
    }
}
