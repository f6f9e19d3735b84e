// Stand-in for the portal's registration endpoint (main/mRegister.aspx), which cannot be reached
// from here: a small HTTP server on loopback that really registers the users it is sent. A new
// user name gets the next id, a known one keeps its id; aStatus is "1" unless the portal has
// suspended the user; aMobileCode is the country code of the uploaded mobile number. The start
// and the tests run it and point Config.aPortalURL at url().
package portal;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationPortal {

    private static final Pattern PART = Pattern.compile("name=\"([^\"]*)\"[^\\r\\n]*(?:\\r\\n[^\\r\\n]+)*\\r\\n\\r\\n(.*)\\r\\n", Pattern.DOTALL);

    private final HttpServer server;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Set<String> suspended = new HashSet<>();
    private int lastId = 0;

    private RegistrationPortal() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static RegistrationPortal start() throws IOException {
        return new RegistrationPortal();
    }

    /** The portal's base address, as Config.aPortalURL takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** What the portal's staff do: the user's next registration answers aStatus "0". */
    public synchronized void suspend(String userName) {
        suspended.add(userName);
    }

    /** The user as the portal stored it, or null. */
    public synchronized Map<String, String> user(String userName) {
        return users.get(userName);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        if (exchange.getRequestURI().getPath().endsWith("/main/mRegister.aspx") && "POST".equals(exchange.getRequestMethod())) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = type == null ? "" : type.replaceAll("^.*boundary=\"?([^\";]+)\"?.*$", "$1");
            answer = register(parts(new String(readAll(exchange), StandardCharsets.UTF_8), boundary)).toString();
        } else {
            status = 404;
            answer = "Not found";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        return body.toByteArray();
    }

    /** The form's parts in order, as name and value pairs. */
    private static List<String[]> parts(String body, String boundary) {
        List<String[]> parts = new ArrayList<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            Matcher m = PART.matcher(part);
            if (m.find()) {
                parts.add(new String[]{m.group(1), m.group(2)});
            }
        }
        return parts;
    }

    /** Registers each user of the upload (each starts at its aUserName part) and answers for the first. */
    private synchronized JSONObject register(List<String[]> parts) {
        List<Map<String, String>> sent = new ArrayList<>();
        for (String[] part : parts) {
            if (part[0].equals("aUserName") || sent.isEmpty()) {
                sent.add(new LinkedHashMap<>());
            }
            sent.get(sent.size() - 1).put(part[0], part[1]);
        }
        JSONObject answer = new JSONObject();
        try {
            if (sent.isEmpty()) {
                return answer.put("error", true).put("message", "No user was sent");
            }
            for (Map<String, String> user : sent) {
                String problem = check(user);
                if (problem != null) {
                    return answer.put("error", true).put("message", problem);
                }
            }
            for (Map<String, String> user : sent) {
                Map<String, String> known = users.get(user.get("aUserName"));
                user.put("aUsrID", known != null ? known.get("aUsrID") : String.valueOf(++lastId));
                user.put("aLogtype", "2");
                user.put("aLOGNAME", "Member");
                user.put("aStatus", suspended.contains(user.get("aUserName")) ? "0" : "1");
                user.put("aSharedLink", url() + "Join.aspx?ref=" + user.get("aUsrID"));
                users.put(user.get("aUserName"), user);
            }
            answer.put("error", false);
            for (String key : new String[]{"aUsrID", "aLogtype", "aStatus", "aMobileCode", "aSharedLink", "aLOGNAME"}) {
                answer.put(key, sent.get(0).get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    /** Why the user can't be registered, or null; on success it sets aMobileCode. */
    private static String check(Map<String, String> user) {
        if (user.getOrDefault("aUserName", "").trim().isEmpty()) {
            return "The user name is empty";
        }
        if (user.getOrDefault("aPassword", "").isEmpty()) {
            return "The password is empty";
        }
        try {
            int code = PhoneNumberUtil.getInstance().parse(user.getOrDefault("aMobile", ""), "IN").getCountryCode();
            user.put("aMobileCode", "+" + code);
            return null;
        } catch (NumberParseException e) {
            return "The mobile number is not valid";
        }
    }
}
