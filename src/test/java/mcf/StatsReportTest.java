package mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.MainScreen;

/**
 * At start (and again on resume) StatsReporter queues a GET that RequestQueue sends on its
 * own thread to stats.example, which here is this machine (a hosts file named by
 * jdk.net.hosts.file), where a local server reads the query.
 */
public class StatsReportTest {

    private static final String IMEI = "490154203237518";

    static {
        // Before anything resolves a name: the JVM reads the hosts file property once.
        try {
            File hosts = File.createTempFile("hosts", ".txt");
            hosts.deleteOnExit();
            FileWriter out = new FileWriter(hosts);
            out.write("127.0.0.1 stats.example\n");
            out.close();
            System.setProperty("jdk.net.hosts.file", hosts.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private final Vector<String> queries = new Vector<String>();

    @Test
    public void startReportArrivesWithHashedIdVersionAndElementCount() throws Exception {
        assertEquals("127.0.0.1", InetAddress.getByName("stats.example").getHostAddress());
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/game/stats.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                queries.add(exchange.getRequestMethod() + "&" + exchange.getRequestURI().getRawQuery());
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("OK".getBytes());
                exchange.close();
            }
        });
        server.start();
        try {
            // The device's IMEI, which StatsReporter hashes into the id.
            System.setProperty("phone.imei", IMEI);
            final MainScreen game = Emulator.start();
            String udid = String.format("%032x",
                    new BigInteger(1, MessageDigest.getInstance("MD5").digest(IMEI.getBytes())));
            // Sent at startApp, before the saved game has loaded: no animals counted yet.
            String first = awaitQuery(0);
            assertTrue(first.startsWith("GET&"));
            assertEquals("start_game", param(first, "cmd"));
            assertEquals(udid, param(first, "udid"));
            assertEquals("1.0.0", param(first, "version"));
            assertEquals("0", param(first, "elements"));

            // Pause and resume, as the phone does around a call: a new report with the four
            // starting animals of the loaded game, and the same hashed id.
            org.microemu.MIDletBridge.getMIDletAccess().pauseApp();
            org.microemu.MIDletBridge.getMIDletAccess().startApp();
            String second = awaitQuery(1);
            assertEquals(udid, param(second, "udid"));
            assertEquals(4, game.completedCount);
            assertEquals("4", param(second, "elements"));
        } finally {
            server.stop(0);
        }
    }

    private String awaitQuery(final int index) throws InterruptedException {
        Emulator.waitUntil(new Emulator.Condition() {
            public boolean holds() {
                return queries.size() > index;
            }
        });
        return queries.elementAt(index);
    }

    private static String param(String query, String name) {
        int start = query.indexOf("&" + name + "=") + name.length() + 2;
        int end = query.indexOf('&', start);
        return query.substring(start, end < 0 ? query.length() : end);
    }
}
