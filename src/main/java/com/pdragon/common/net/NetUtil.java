package com.pdragon.common.net;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class NetUtil {
    /**
     * When set, reports go to this host instead of the server's domain or IP.
     */
    public static final String REPORT_HOST_PROPERTY = "dau.report.host";
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Sends the data as one UTF-8 line over one TCP connection. The host is the dau.report.host
     * setting when set, else the domain when it resolves, else the IP.
     */
    public static void sendDataByDbtClient(String data, String domain, String ip, int port) throws IOException {
        String host = System.getProperty(REPORT_HOST_PROPERTY);
        // An empty property counts as unset.
        if (TextUtils.isEmpty(host)) {
            host = ip;
            try {
                // This lookup only chooses the host; the connect below resolves the name again.
                InetAddress.getByName(domain);
                host = domain;
            } catch (UnknownHostException e) {
                // the domain does not resolve: the IP is used
            }
        }
        // The socket is closed on every path; connect and write failures reach the caller.
        try (Socket socket = new Socket()) {
            // Connect waits at most 10 s; no timeout is set for the write.
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            OutputStream out = socket.getOutputStream();
            // The newline ends the one line the report server reads; a newline inside data would
            // end it early.
            out.write((data + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
