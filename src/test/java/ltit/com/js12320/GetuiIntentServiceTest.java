/*
 * Drives the push service by calling its callbacks directly on a Robolectric service instance.
 * Each push is checked for the notifications that reach the shadow NotificationManager and for the
 * request URIs that reach a loopback HTTP server. setUp starts that server on a port the OS picks
 * and points the JVM's http proxy properties at it, so a plain-HTTP upload to any host lands
 * there. tearDown clears those properties and stops the server. Requests are read from a queue
 * with a timeout, so one that arrives after the callback returns is still caught.
 */
package ltit.com.js12320;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push jobs, with the callbacks called as the push SDK calls them. */
@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    /**
     * The server's handler thread fills this queue and the tests drain it; poll can wait up to a
     * timeout for an upload to show up.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private HttpServer server;
    private GetuiIntentService service;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // The upload URL's host does not resolve here: a local server stands as the proxy
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path reaches this one context, and a proxied request carries the absolute URL, so
        // getRequestURI gives host, path and query together, the form the first test compares.
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().toString());
            // A length of -1 means no response body, so the upload reads status 200 and its
            // connection can finish at once.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Port 0 above let the OS choose a free port, so the real port is read back from the bound
        // address only after create.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        service = Robolectric.setupService(GetuiIntentService.class);
        nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void push(String payload) {
        service.onReceiveMessageData(service, new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void walkPushNotifiesAndUploadsThatDaysCountWithTheStoredClientId() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The client id and today's count are stored before the push, so the push for today can
        // find both; they reappear in the expected URI as cid=abc and walknum=77.
        service.onReceiveClientId(service, "abc");
        SQLiteHelper.getInstance(service).update("77");

        push("{\"type\":\"walk\",\"date\":\"" + today + "\"}");

        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("嘉善12320健康热线", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // poll returns null when ten seconds pass without a request, so a missing upload fails
        // this assertion instead of hanging the test.
        assertEquals("http://www.health-hotline.example/wx1/main.walk_detail.html?cid=abc&date=" + today
                + "&walknum=77", received.poll(10, SECONDS));
    }

    @Test
    public void walkWithoutDateAndPayloadsWithoutWalkPostAndSendNothing() throws Exception {
        // Covers both filters: a walk payload with no date, and a dated payload whose type is not
        // walk; neither may post or upload.
        push("{\"type\":\"walk\"}");
        push("{\"type\":\"news\",\"date\":\"2026-12-17\"}");

        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // One second is the wait for a request that must not come.
        assertNull(received.poll(1, SECONDS));
    }
}
