// Stand-in for the real report server (not the real one): a small local program that receives
// the SDK's reports so that they can be seen during development and tests.
//
// Run: java stubs/report-server/ReportServer.java [port]      (port defaults to 7001)
// It listens on 127.0.0.1 and takes connections one after another. Each connection carries one
// report: a UTF-8 line "key=value&...&sign=<md5>". For each report it prints one line:
//   upType=1 adzType=0 platformId=108 adzId=x sign=ok line=<the whole line>
// where sign is "ok" when the value after the last "&sign=" is the lower-case hex MD5 of the UTF-8
// text before it, "bad" when it is not, and "missing" when the line has no "&sign=". A key that
// is absent prints as an empty value. Nothing is written back; the connection is closed.

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class ReportServer {

    private static final String SIGN = "&sign=";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7001;
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        try (ServerSocket server = new ServerSocket()) {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            out.println("ReportServer listening on 127.0.0.1:" + port);
            while (true) {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(10000);
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    String line = in.readLine();
                    if (line != null) {
                        out.println(describe(line));
                    }
                } catch (IOException e) {
                    out.println("connection error: " + e);
                }
            }
        }
    }

    static String describe(String line) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : line.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String sign;
        int at = line.lastIndexOf(SIGN);
        if (at < 0) {
            sign = "missing";
        } else {
            String given = line.substring(at + SIGN.length());
            sign = md5Hex(line.substring(0, at)).equals(given) ? "ok" : "bad";
        }
        return "upType=" + fields.getOrDefault("upType", "")
                + " adzType=" + fields.getOrDefault("adzType", "")
                + " platformId=" + fields.getOrDefault("platformId", "")
                + " adzId=" + fields.getOrDefault("adzId", "")
                + " sign=" + sign
                + " line=" + line;
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
