// Stands in for the app server's request parsing: query, JSON body, multipart parts, caller.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.RecordedRequest;

class Call {
    static class Part {
        String name, file, type;
        byte[] data;
    }

    final RecordedRequest rq;
    final String key, token;
    final List<Part> parts = new ArrayList<>();
    JsonElement body = JsonNull.INSTANCE;
    int pathId;
    State.User me;

    Call(RecordedRequest rq) throws Exception {
        this.rq = rq;
        String p = URLDecoder.decode(rq.getRequestUrl().encodedPath(), "UTF-8").trim();
        p = p.replaceFirst("^/(serverapi/)?", "").replaceAll("[/\\s]+$", "");
        if (p.matches(".+/\\d+")) {
            pathId = Integer.parseInt(p.substring(p.lastIndexOf('/') + 1));
            p = p.substring(0, p.lastIndexOf('/')) + "/{id}";
        }
        key = rq.getMethod() + " " + p;
        String t = rq.getHeader("token");
        token = t == null ? "" : t;
        byte[] b = rq.getBody().clone().readByteArray();
        String type = rq.getHeader("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(b, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (b.length > 0) {
            try {
                body = JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
            } catch (RuntimeException ignored) {
            }
        }
    }

    private static String first(String... v) {
        for (String s : v) if (s != null && !s.isEmpty()) return s;
        return null;
    }

    private void multipart(byte[] b, String boundary) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.UTF_8);
        int pos = indexOf(b, Arrays.copyOfRange(delim, 2, delim.length), 0);
        Pattern name = Pattern.compile("(?<!file)name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        while (pos >= 0 && pos + delim.length < b.length && b[pos + delim.length - 2] != '-') {
            int start = pos + delim.length, end = indexOf(b, delim, start), head = indexOf(b, "\r\n\r\n".getBytes(), start);
            if (end < 0 || head < 0) break;
            String h = new String(b, start, head - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher m = name.matcher(h);
            part.name = m.find() ? m.group(1) : "";
            m = file.matcher(h);
            part.file = m.find() ? m.group(1) : null;
            m = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(h);
            part.type = m.find() ? m.group(1) : null;
            part.data = Arrays.copyOfRange(b, head + 4, end);
            parts.add(part);
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The first non-empty value of the |-separated names, from the JSON body, the query or a form field. */
    String s(String names) {
        for (String n : names.split("\\|")) {
            String v = first(State.str(body, n), rq.getRequestUrl().queryParameter(n));
            for (Part p : parts) if (v == null && p.file == null && p.name.equals(n)) v = first(new String(p.data, StandardCharsets.UTF_8));
            if (v != null) return v;
        }
        return null;
    }

    int i(String names, int def) {
        return (int) State.parse(s(names), def);
    }

    long l(String names) {
        return State.parse(s(names), 0);
    }

    /** Ids of a body array field, or of the body itself when name is null. */
    List<Integer> ints(String name) {
        JsonElement e = name == null ? body : body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        List<Integer> ids = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) ids.add(x.getAsInt());
        else if (e != null && e.isJsonPrimitive()) for (String x : e.getAsString().split("[,\\[\\] ]+")) if (!x.isEmpty()) ids.add(Integer.parseInt(x));
        return ids;
    }
}
