// Part of the replacement API server (see ApiServer).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One API call as the app sends it: GET parameters in the query; POST parameters in the form
 * field "datas" (RSA-encrypted JSON); uploads as multipart files plus the same "datas".
 */
class Request {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    final String name;
    final String method;
    /** All parameters as text: JSON numbers as written, arrays and objects as JSON. */
    final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files by part name. */
    final Map<String, Upload> files = new LinkedHashMap<>();
    /** The decrypted "datas" object, or null when there was none. */
    JsonObject json;

    /** One uploaded file. */
    static class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Request(String name, String method, String query, String contentType, byte[] body) {
        this.name = name;
        this.method = method;
        if (query != null) {
            // the app writes query values unencoded, so a '+' is a plus sign
            putForm(query.replace("+", "%2B"));
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            putForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(contentType);
            if (m.find()) {
                putMultipart(m.group(1), body);
            }
        }
        String datas = params.remove("datas");
        if (datas != null) {
            putJson(Crypto.decrypt(datas));
        }
    }

    String param(String key) {
        return params.get(key);
    }

    String param(String key, String fallback) {
        String value = params.get(key);
        return value == null ? fallback : value;
    }

    /** The parameter, or a failure reply with the message when it is missing or empty. */
    String require(String key, String message) {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Reply.Failure(message);
        }
        return value.trim();
    }

    String devid() {
        return param("devid", "");
    }

    private void putJson(String text) {
        json = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) {
                continue;
            }
            params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void putForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!key.isEmpty()) {
                params.put(key, value);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape, such as a '%' not followed by two hex digits, makes URLDecoder
            // throw IllegalArgumentException; here the key or value is kept as sent, undecoded,
            // instead of failing the request.
            return s;
        }
    }

    private void putMultipart(String boundary, byte[] body) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 2 <= body.length
                    && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart,
                        StandardCharsets.UTF_8);
                int contentStart = headersEnd + headerEnd.length;
                int contentEnd = Math.max(contentStart, next - 2); // CRLF before the delimiter
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                putPart(headers, content);
            }
            start = next;
        }
    }

    private void putPart(String headers, byte[] content) {
        Matcher name = NAME.matcher(headers);
        if (!name.find()) {
            return;
        }
        Matcher fileName = FILENAME.matcher(headers);
        if (fileName.find()) {
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            files.put(name.group(1), new Upload(fileName.group(1), type, content));
        } else {
            params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
