/*
 * Pins the single message PayTimeout sends: 9012 when no session arrives, 9010 when SessionManager
 * gets a token and a key, and 9011 when the key is empty. Each run expects exactly one message on
 * the handler.
 */
package com.chinaums.pppay.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.chinaums.pppay.app.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTimeoutTest {

    private final List<Integer> received = new ArrayList<>();

    /**
     * Messages land on the main looper and wait there until it is idled; only msg.what is
     * recorded.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(msg.what);
        }
    };

    private List<Integer> runWith(String sessionToken, String sessionKey) throws InterruptedException {
        new PayTimeout(RuntimeEnvironment.getApplication(), handler, 100).start();
        // setSession follows start at once, well inside the delay; a null token skips it and
        // leaves the timeout to fire.
        if (sessionToken != null) {
            SessionManager.getInstance().setSession(sessionToken, sessionKey);
        }
        // Real time has to pass here so a pending timeout can fire before the queue is run.
        Thread.sleep(400);
        // Robolectric's main looper does not run queued messages by itself; idle delivers them to
        // handleMessage.
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    @Test
    public void noSessionWithinTheDelayTimesOut() throws InterruptedException {
        assertEquals(Arrays.asList(9012), runWith(null, null));
    }

    @Test
    public void completedSessionIsReportedInsteadOfTheTimeout() throws InterruptedException {
        assertEquals(Arrays.asList(9010), runWith("t", "k"));
    }

    @Test
    public void sessionWithoutKeyIsReportedAsIncomplete() throws InterruptedException {
        assertEquals(Arrays.asList(9011), runWith("t", ""));
    }
}
