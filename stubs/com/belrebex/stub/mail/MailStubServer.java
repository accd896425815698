/*
 * Runs its accept loop on one daemon thread and serves connections one after another, so a second
 * client waits until the first sends QUIT or disconnects; each DATA block becomes a Received that
 * received() hands out as a copy.
 */
package com.belrebex.stub.mail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in mail endpoint: a plain SMTP server on loopback (HELO/EHLO, MAIL, RCPT, DATA, RSET, NOOP,
 * QUIT) that keeps every message it receives, with its recipients, subject and text decoded.
 * Started on a port of the caller's choice (0 picks a free one).
 */
public class MailStubServer {

    /** One received message. */
    public static final class Received {
        public final String from;
        public final List<String> to;
        public final String subject;
        public final String text;

        Received(String from, List<String> to, String subject, String text) {
            this.from = from;
            this.to = to;
            this.subject = subject;
            this.text = text;
        }
    }

    private final List<Received> received = new ArrayList<>();
    private ServerSocket server;

    /** Starts listening on 127.0.0.1:port; returns the port. */
    public synchronized int start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "mail-stub");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                serve(s);
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void serve(Socket s) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
        reply(out, "220 stand-in mail endpoint");
        String from = null;
        List<String> to = new ArrayList<>();
        String line;
        while ((line = in.readLine()) != null) {
            String cmd = line.length() >= 4 ? line.substring(0, 4).toUpperCase() : line.toUpperCase();
            switch (cmd) {
                case "HELO":
                case "EHLO":
                case "NOOP":
                    reply(out, "250 OK");
                    break;
                case "MAIL":
                    from = address(line);
                    to = new ArrayList<>();
                    reply(out, "250 OK");
                    break;
                // RCPT is accepted here before any MAIL, whereas SMTP answers 503 to that
                // out-of-order command.
                case "RCPT":
                    to.add(address(line));
                    reply(out, "250 OK");
                    break;
                case "RSET":
                    from = null;
                    to = new ArrayList<>();
                    reply(out, "250 OK");
                    break;
                case "DATA":
                    if (from == null || to.isEmpty()) {
                        reply(out, "503 bad sequence");
                        break;
                    }
                    reply(out, "354 end with .");
                    keep(from, to, in);
                    reply(out, "250 kept");
                    break;
                case "QUIT":
                    reply(out, "221 bye");
                    return;
                default:
                    reply(out, "500 unknown command");
            }
        }
    }

    private void keep(String from, List<String> to, BufferedReader in) throws IOException {
        String subject = "";
        StringBuilder body = new StringBuilder();
        boolean inBody = false;
        boolean base64 = false;
        String line;
        while ((line = in.readLine()) != null && !line.equals(".")) {
            if (line.startsWith("..")) {
                line = line.substring(1);
            }
            if (!inBody) {
                if (line.isEmpty()) {
                    inBody = true;
                } else if (line.toLowerCase().startsWith("subject:")) {
                    subject = decodeHeader(line.substring(8).trim());
                } else if (line.toLowerCase().startsWith("content-transfer-encoding:") && line.toLowerCase().contains("base64")) {
                    base64 = true;
                }
            } else {
                body.append(base64 ? line.trim() : line + "\n");
            }
        }
        String text = base64 ? new String(Base64.getDecoder().decode(body.toString()), StandardCharsets.UTF_8) : body.toString();
        synchronized (this) {
            received.add(new Received(from, to, subject, text));
        }
    }

    private static String decodeHeader(String v) {
        if (v.startsWith("=?UTF-8?B?") && v.endsWith("?=")) {
            return new String(Base64.getDecoder().decode(v.substring(10, v.length() - 2)), StandardCharsets.UTF_8);
        }
        return v;
    }

    private static String address(String line) {
        int a = line.indexOf('<');
        int b = line.indexOf('>');
        return a >= 0 && b > a ? line.substring(a + 1, b) : line.substring(line.indexOf(':') + 1).trim();
    }

    private static void reply(Writer out, String line) throws IOException {
        out.write(line + "\r\n");
        out.flush();
    }
}
