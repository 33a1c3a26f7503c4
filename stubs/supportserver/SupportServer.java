// Replacement for the Alvelia customer-service server (check_status.php, svip.php, post.php and the H5 pages), which cannot be had.
package supportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small customer-service server on 127.0.0.1 for the com.alvelia.sdk client.
 * Every request but the log upload must carry sign = md5(gameId + fields... + key), made with this
 * server's game id and key; a bad sign gets the plain text "ERROR: bad sign", which is not JSON.
 * <ul>
 * <li>check_status.php (gameid, platformid, ditchid, SdkVersion; sign fields platformid, ditchid): {"status":"1"|"0"}</li>
 * <li>post.php ac=get_qq (same as check_status.php): {"qq":..., "type":...}</li>
 * <li>post.php ac=get_msg (gameid, platformid, ditchid, serverid, roleid, uid; sign fields platformid, serverid, roleid, uid): {"num":n}</li>
 * <li>svip.php (gameid, platform, server_id, user_number, role_id, u_name, ditch_id, c_money; sign fields platform, server_id, role_id, user_number):
 * {"statu":1,"is_auth":1} when c_money &gt;= the SVIP charge, else {"statu":0,"is_auth":0}</li>
 * <li>question.php, svip_page.php, chat.php (GET, the page parameters; sign fields platformid, serverid, roleid, uid): minimal HTML</li>
 * <li>post.php?ac=file (multipart, part "uploadfile", no sign): stores the uploaded (gzipped) log</li>
 * </ul>
 */
public class SupportServer {
    private final String gameId, key;
    private HttpServer server;
    private volatile boolean switchOn = true;
    private volatile String qq = "800012345", qqType = "1";
    private volatile double svipCharge = 1000;
    private final Map<String, Integer> unread = new ConcurrentHashMap<String, Integer>();
    private volatile byte[] log;

    public SupportServer(String gameId, String key) {
        this.gameId = gameId;
        this.key = key;
    }

    /** Starts on 127.0.0.1:port (0 = any free port); returns the base URL for the alvelia.url property. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The switch status check_status.php answers (on by default). */
    public void setSwitch(boolean on) {
        switchOn = on;
    }

    /** The service QQ number and type ("0" normal QQ, else business QQ) that ac=get_qq answers. */
    public void setServiceNumber(String number, String type) {
        qq = number;
        qqType = type;
    }

    /** The charge from which a user is SVIP (1000 by default). */
    public void setSvipCharge(double charge) {
        svipCharge = charge;
    }

    /** One more unread reply for the user uid. */
    public void addReply(String uid) {
        unread.merge(uid, 1, Integer::sum);
    }

    /** The last uploaded log file's bytes (gzipped, as the client sends it), or null. */
    public byte[] getUploadedLog() {
        return log;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            q.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        String ac = q.getOrDefault("ac", "");

        String answer = "ERROR: bad sign";
        String contentType = "application/json; charset=utf-8";
        if (page.equals("post.php") && ac.equals("file")) {
            log = filePart(body, type);
            answer = "{\"status\":\"1\"}";
        } else if (page.equals("check_status.php") && signed(q, "platformid", "ditchid")) {
            answer = "{\"status\":\"" + (switchOn ? 1 : 0) + "\"}";
        } else if (page.equals("post.php") && ac.equals("get_qq") && signed(q, "platformid", "ditchid")) {
            answer = "{\"qq\":\"" + qq + "\",\"type\":\"" + qqType + "\"}";
        } else if (page.equals("post.php") && ac.equals("get_msg") && signed(q, "platformid", "serverid", "roleid", "uid")) {
            answer = "{\"num\":" + unread.getOrDefault(q.get("uid"), 0) + "}";
        } else if (page.equals("svip.php") && signed(q, "platform", "server_id", "role_id", "user_number")) {
            String money = q.getOrDefault("c_money", "");
            int svip = !money.isEmpty() && Double.parseDouble(money) >= svipCharge ? 1 : 0;
            answer = "{\"statu\":" + svip + ",\"is_auth\":" + svip + "}";
        } else if (Arrays.asList("question.php", "svip_page.php", "chat.php").contains(page)
                && signed(q, "platformid", "serverid", "roleid", "uid")) {
            contentType = "text/html; charset=utf-8";
            answer = "<html><head><title>" + page + "</title></head><body><p>" + page + " uid=" + q.get("uid") + "</p></body></html>";
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Whether q's sign is md5(gameId + q's fields + key). */
    private boolean signed(Map<String, String> q, String... fields) {
        StringBuilder s = new StringBuilder(gameId);
        for (String f : fields)
            s.append(q.getOrDefault(f, ""));
        return md5(s.append(key).toString()).equals(q.get("sign"));
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<String, String>();
        if (form == null || form.isEmpty())
            return map;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The content of the multipart part named "uploadfile". */
    private static byte[] filePart(byte[] body, String type) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        int start = s.indexOf("\r\n\r\n", s.indexOf("name=\"uploadfile\"")) + 4;
        int end = s.indexOf("\r\n--" + boundary, start);
        return Arrays.copyOfRange(body, start, end);
    }
}
