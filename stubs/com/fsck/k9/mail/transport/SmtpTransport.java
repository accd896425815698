package com.fsck.k9.mail.transport;

import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MimeBodyPart;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the K-9 mail library's (not served) SMTP sender: plain SMTP (no TLS, no
 * authentication) to host:port, the text parts of the message sent base64-encoded as UTF-8.
 */
public class SmtpTransport {
    private final String host;
    private final int port;

    public SmtpTransport(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void sendMessage(Message message) throws MessagingException {
        if (message.getRecipients().isEmpty()) {
            throw new MessagingException("no recipients");
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 10000);
            socket.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.US_ASCII);
            expect(in, 220);
            // This stub sends HELO with no TLS or login, while the library greets with EHLO and
            // can use STARTTLS and AUTH.
            command(out, in, "HELO localhost", 250);
            command(out, in, "MAIL FROM:<" + message.getFrom() + ">", 250);
            for (String to : message.getRecipients()) {
                command(out, in, "RCPT TO:<" + to + ">", 250);
            }
            command(out, in, "DATA", 354);
            // The text of each MimeBodyPart is joined into one text/plain body, so HTML goes out
            // as plain text and other parts are dropped; the library writes the whole MIME
            // message.
            StringBuilder body = new StringBuilder();
            for (Part p : message.getParts()) {
                if (p instanceof MimeBodyPart) {
                    body.append(((MimeBodyPart) p).getText());
                }
            }
            out.write("From: <" + message.getFrom() + ">\r\n");
            out.write("To: " + String.join(", ", message.getRecipients()) + "\r\n");
            out.write("Subject: =?UTF-8?B?" + b64(message.getSubject() == null ? "" : message.getSubject()) + "?=\r\n");
            out.write("MIME-Version: 1.0\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\n");
            String encoded = b64(body.toString());
            for (int i = 0; i < encoded.length(); i += 76) {
                out.write(encoded, i, Math.min(76, encoded.length() - i));
                out.write("\r\n");
            }
            command(out, in, ".", 250);
            command(out, in, "QUIT", 221);
        } catch (IOException e) {
            throw new MessagingException("cannot send to " + host + ":" + port, e);
        }
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static void command(Writer out, BufferedReader in, String line, int code) throws IOException, MessagingException {
        out.write(line + "\r\n");
        out.flush();
        expect(in, code);
    }

    private static void expect(BufferedReader in, int code) throws IOException, MessagingException {
        String line;
        do {
            line = in.readLine();
            if (line == null) {
                throw new MessagingException("connection closed");
            }
        } while (line.length() > 3 && line.charAt(3) == '-');
        if (!line.startsWith(String.valueOf(code))) {
            throw new MessagingException("server answered " + line);
        }
    }
}
