/*
 * Gives each Robolectric test a clean start and a way to watch reports: resetSdk nulls static
 * singleton fields by reflection so no state carries between tests, idle and idleFor drain the
 * main looper, and ReportServer reads lines on a background thread. Tests open the server in setup
 * and close it afterwards so the next one can bind the port.
 */
package com.jh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import org.robolectric.Robolectric;

import java.io.Closeable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared by the tests: a fresh SDK state for each test, the main looper, and a report server on
 * 127.0.0.1:7001 (the port DAUConstant sends to; the tests set dau.report.host to 127.0.0.1).
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Drops the process-wide singletons and the stand-ins' test switches. */
    public static void resetSdk() {
        // Classes are named by string, so a renamed class or field surfaces as an AssertionError
        // from setStatic at run time, not as a compile error.
        for (String name : new String[]{"com.jh.manager.DAUAdsManagerAdmob", "com.jh.sdk.DAUAdzManager",
                "com.jh.utils.NumUtil", "com.jh.utils.AdsUtil", "com.jh.adapters.InmobiAdManager",
                "com.pdragon.common.onlinetime.DBTOnlineTimeAgent", "com.google.ads.ReportManager"}) {
            setStatic(name, "instance", null);
        }
        setStatic("com.miterix.api.ads.mediations.InneractiveManager", "instances", null);
        MobileAds.reset();
    }

    public static void setStatic(String className, String field, Object value) {
        try {
            // getDeclaredField sees only fields declared on that class itself, and the null target
            // in set works only because these fields are static.
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity startActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        // Runs every main-looper task due at the current clock time; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long seconds) {
        // Moves the looper clock forward and runs each task as it falls due, so minute-long timers
        // pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Keeps every report line that reaches 127.0.0.1:7001 while it is open. */
    public static class ReportServer implements Closeable {
        private final ServerSocket server;
        private final List<String> lines = new CopyOnWriteArrayList<>();

        public ReportServer() throws IOException {
            server = new ServerSocket();
            // Address reuse lets this test bind 7001 again soon after the previous test's server
            // closed.
            server.setReuseAddress(true);
            server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), 7001));
            Thread thread = new Thread(() -> {
                while (!server.isClosed()) {
                    // Only the first line of each connection is kept, matching senders that write
                    // one line per connection.
                    try (Socket socket = server.accept()) {
                        String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
                        if (line != null) {
                            lines.add(line);
                        }
                    } catch (IOException e) {
                        // close() makes accept throw, which ends the loop and the thread.
                        return;
                    }
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        /** Waits up to 5 s for a report holding every fragment, and returns it. */
        public String await(String... fragments) throws InterruptedException {
            // Uses the real clock, not the looper clock, because reports come over real sockets.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                for (String line : lines) {
                    if (holdsAll(line, fragments)) {
                        return line;
                    }
                }
                Thread.sleep(20);
            }
            throw new AssertionError("no report with " + String.join(", ", fragments) + " in " + lines);
        }

        /** How many reports hold every fragment, after a short wait for stragglers. */
        public int count(String... fragments) throws InterruptedException {
            // The fixed pause lets in-flight sends land; a report slower than 300 ms is missed, so
            // a zero count shows absence only within that window.
            Thread.sleep(300);
            int n = 0;
            for (String line : lines) {
                if (holdsAll(line, fragments)) {
                    n++;
                }
            }
            return n;
        }

        private static boolean holdsAll(String line, String[] fragments) {
            for (String fragment : fragments) {
                if (!line.contains(fragment)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }
}
