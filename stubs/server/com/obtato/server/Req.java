/*
 * Stand-in for the app's backend server, which can't be had: one request as the handlers see it
 * (form fields, multipart parts, query parameters, the path segment and the uploaded file).
 */
package com.obtato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** A request: its parameters, path segment, uploaded file and the session's user. */
public class Req {
    private final BackendServer server;
    private final Map<String, String> params = new HashMap<>();
    private final String segment;
    private byte[] fileBytes;
    private String fileName;
    String msg = "成功";

    Req(BackendServer server, String segment, String query, String contentType, byte[] body) {
        this.server = server;
        this.segment = segment;
        parseForm(query);
        if (contentType != null && contentType.startsWith("multipart/")) {
            parseMultipart(body, contentType);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name) {
        String v = param(name);
        return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim());
    }

    public float floatParam(String name) {
        String v = param(name);
        return v == null || v.trim().isEmpty() ? 0 : Float.parseFloat(v.trim());
    }

    public int page() {
        return Math.max(1, intParam("page"));
    }

    public String segment() {
        return segment;
    }

    public byte[] fileBytes() {
        return fileBytes;
    }

    public String fileName() {
        return fileName;
    }

    /** The user whose session uuid is the "uuid" parameter, or null. */
    public JsonObject user() {
        String uuid = param("uuid");
        if (uuid == null || uuid.isEmpty()) {
            return null;
        }
        for (JsonElement u : server.db().getAsJsonArray("users")) {
            JsonElement id = u.getAsJsonObject().get("uuid");
            if (id != null && uuid.equals(id.getAsString())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject needUser() throws Reply {
        JsonObject u = user();
        if (u == null) {
            throw new Reply("请先登录");
        }
        return u;
    }

    public void msg(String msg) {
        this.msg = msg;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    params.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text parts become parameters; the part with a filename is the uploaded file. */
    private void parseMultipart(byte[] body, String contentType) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 2 > body.length || body[start] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerValue(head, "name");
            String file = headerValue(head, "filename");
            if (file != null) {
                fileName = file;
                fileBytes = content;
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
