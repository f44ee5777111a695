// Stand-in for the app's REST and chat server, for tests and local runs: one parsed POST request
// (query string, application/x-www-form-urlencoded or multipart/form-data body) and its token_v check.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    /** A form field (fileName == null) or a file part. */
    static final class Part {
        String name, value, fileName, type;
        byte[] data;
    }

    private static final Pattern PARAM = Pattern.compile(";\\s*([\\w*-]+)=\"((?:[^\"\\\\]|\\\\.)*)\"");

    final Map<String, String> query = new LinkedHashMap<>();
    final List<Part> parts = new ArrayList<>();

    Req(HttpExchange ex) throws IOException {
        pairs(ex.getRequestURI().getRawQuery(), query, null);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            multipart(body, boundary(type));
        } else {
            pairs(new String(body, StandardCharsets.UTF_8), null, parts);
        }
    }

    /** First value of a form field, or null. */
    String get(String name) {
        for (Part p : parts) if (p.fileName == null && p.name.equals(name)) return p.value;
        return null;
    }

    String get(String name, String fallback) {
        String v = get(name);
        return v != null ? v : fallback;
    }

    List<Part> files() {
        List<Part> l = new ArrayList<>();
        for (Part p : parts) if (p.fileName != null) l.add(p);
        return l;
    }

    /** token_v as the app computes it: md5 of the sorted field values + token_t + session, chars 8..24. */
    String sign(String session) {
        List<String> values = new ArrayList<>();
        for (Part p : parts) if (p.fileName == null && !p.name.startsWith("token_")) values.add(p.value);
        Collections.sort(values);
        return md5(String.join("", values) + get("token_t", "") + session).substring(8, 24);
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pairs(String raw, Map<String, String> into, List<Part> list) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (into != null) into.putIfAbsent(k, v);
            else {
                Part p = new Part();
                p.name = k;
                p.value = v;
                list.add(p);
            }
        }
    }

    private static String boundary(String type) {
        for (String s : type.split(";")) {
            s = s.trim();
            if (s.toLowerCase().startsWith("boundary=")) {
                String b = s.substring(9);
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new IllegalArgumentException("no multipart boundary in body");
        pos += delim.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int hs = pos + 2; // after CRLF
            int he = indexOf(body, headEnd, hs);
            int end = he < 0 ? -1 : indexOf(body, next, he + 4);
            if (end < 0) throw new IllegalArgumentException("unterminated multipart part");
            Part p = new Part();
            for (String line : new String(body, hs, he - hs, StandardCharsets.UTF_8).split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String h = line.substring(0, c).trim().toLowerCase(), v = line.substring(c + 1).trim();
                if (h.equals("content-type")) p.type = v;
                if (h.equals("content-disposition")) {
                    Matcher m = PARAM.matcher(v);
                    while (m.find()) {
                        String val = m.group(2).replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
                        if (m.group(1).equalsIgnoreCase("name")) p.name = val;
                        if (m.group(1).equalsIgnoreCase("filename")) p.fileName = val;
                    }
                }
            }
            p.data = java.util.Arrays.copyOfRange(body, he + 4, end);
            if (p.name == null) p.name = "";
            if (p.fileName == null) p.value = new String(p.data, StandardCharsets.UTF_8);
            parts.add(p);
            pos = end + next.length;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
