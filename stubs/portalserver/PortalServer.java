// Stands in for the portal server (portal, DCS, EPG files, pre-install auth, feedback,
// subtitles), which cannot be had. A small HTTP/HTTPS server on 127.0.0.1 (one port: a TLS
// client hello is answered over TLS, anything else in plain HTTP) that answers the app's calls
// from its data file portal-data.json, speaking the app's body ciphers. It does the real work:
// activation stores the device, login checks the password, sessions expire, favourites and
// subscriptions persist, search searches. It is the push service too (/push/messages, which the
// Umeng PushAgent stand-in asks when the app sets an alias). Billing stays plain: no purchase is
// ever completed and accounts start unpaid; paid days come only from a test's own call (setPaid,
// addExchangeCode); the data holds no working exchange code.
//
// Alone: java -cp <test class path> portalserver.PortalServer [port]
// In tests: PortalServer s = PortalServer.start(); PortalServer.pointAppAt(s); ... s.stop();
package portalserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class PortalServer {

    /** The app's host setting (com.push.PushConfig reads it). */
    public static final String HOSTS = "portal.hosts";
    /** The redeem clock check's time hosts (com.push.PushConfig reads it): a HEAD "/" there reads the Date header. */
    public static final String TIME_HOSTS = "time.hosts";
    // The keys the app's ciphers use (com.crypto.config.AppConfig, cdn.JsonEncryptor, cdn.DesUtil,
    // and the literal keys of FeedbackApi and SubTitleApi).
    static final String BODY_KEY = "portal-body-cipher";
    static final String DCS_KEY = "dcs-body-cipher";
    static final String FEEDBACK_KEY = "ENCRYPT_KEY_PLACEHOLDER";
    static final String SUBTITLE_REQUEST_KEY = "SUBTITLE_ENCRYPT_KEY_PLACEHOLDER";
    static final String SUBTITLE_KEY = "subtitle";
    private static final char[] STORE_PASSWORD = "portal".toCharArray();

    private final ServerSocket serverSocket;
    private final KeyStore keys;
    private SSLContext ssl;
    private Provider sslProvider;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "portal-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Function<JsonObject, JsonElement>> portal = new HashMap<>();
    final JsonObject data;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private final Map<String, String> challenges = new ConcurrentHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    private static final class Session {
        final JsonObject user;
        volatile long expires;

        Session(JsonObject user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    /** A refusal with the portal's error code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            super(code);
            this.code = code;
        }
    }

    private PortalServer(int port) throws Exception {
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = resource("portal.p12")) {
            keys.load(in, STORE_PASSWORD);
        }
        String text;
        try (Reader in = new InputStreamReader(resource("portal-data.json"), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = in.read(buf)) > 0; ) sb.append(buf, 0, n);
            text = sb.toString();
        }
        for (int day = -1; day <= 1; day++) text = text.replace(new String[]{"{yesterday}", "{today}", "{tomorrow}"}[day + 1], date(day));
        // "{now+12}": the UTC minute 12 minutes after the start (e.g. a kick-off)
        Matcher minutes = Pattern.compile("\\{now([+-]\\d+)\\}").matcher(text);
        StringBuffer placed = new StringBuffer();
        while (minutes.find()) minutes.appendReplacement(placed, utcMinute(Integer.parseInt(minutes.group(1))));
        text = minutes.appendTail(placed).toString();
        data = JsonParser.parseString(text.replace("{host}", address())).getAsJsonObject();
        PortalCalls.register(this, portal);
        Thread acceptor = new Thread(this::acceptLoop, "portal-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The TLS side, chosen when a handshake comes: where Conscrypt is installed (Robolectric, also
     * after this server started), the JDK's own TLS cannot start (Conscrypt answers its EC
     * parameter lookups), so Conscrypt's TLS serves.
     */
    private synchronized SSLContext ssl() throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        if (ssl != null && sslProvider == conscrypt) return ssl;
        KeyManagerFactory kmf = conscrypt != null ? KeyManagerFactory.getInstance("PKIX", conscrypt)
                : KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD);
        ssl = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        sslProvider = conscrypt;
        return ssl;
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = PortalServer.class.getResourceAsStream(name);
        if (in == null) throw new IOException("missing class path resource portalserver/" + name);
        return in;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static PortalServer start() {
        return start(0);
    }

    public static PortalServer start(int port) {
        try {
            return new PortalServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("portal stand-in did not start", e);
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** "127.0.0.1:port", the form the app's host setting takes. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    public String baseUrl() {
        return "https://" + address();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /**
     * Points the app at this server: the host settings become its address, and the runtime
     * trusts its certificate (javax.net.ssl.trustStore, a file written from its key store).
     */
    public static void pointAppAt(PortalServer server) {
        pointAppAt(server.address());
    }

    /** Host setting with several entries, "main|backup" (e.g. a dead main for failover); the time hosts too. */
    public static void pointAppAt(String hosts) {
        System.setProperty(HOSTS, hosts);
        System.setProperty(TIME_HOSTS, hosts);
        try {
            trustItself();
        } catch (Exception e) {
            throw new IllegalStateException("portal stand-in certificate not trusted", e);
        }
    }

    private static void trustItself() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = resource("portal.p12")) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("portal", keys.getCertificate("portal"));
        File file = File.createTempFile("portal-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, STORE_PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
    }

    public static void main(String[] args) throws InterruptedException {
        PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("portal stand-in on " + server.address()
                + " (https and http); app setting: -D" + HOSTS + "=" + server.address());
        Thread.currentThread().join();
    }

    // ---- test hooks (billing stays plain: only these give paid days) ----

    /** Gives the account (user name or user id) paid days, or takes them away with 0. */
    public synchronized void setPaid(String user, int days) {
        JsonObject u = findUser(user);
        if (u == null) throw new IllegalArgumentException("no user " + user);
        u.addProperty("hasPay", days > 0 ? "1" : "0");
        u.addProperty("remainingDays", days);
        u.addProperty("authTime", dateTime(System.currentTimeMillis()));
    }

    /** Sets the session lifetime new sessions and heartbeats get (seconds). */
    public void setAvailableTime(int seconds) {
        data.getAsJsonObject("session").addProperty("availableTime", seconds);
    }

    /** Makes an exchange code redeemable for the given days. */
    public synchronized void addExchangeCode(String code, int days) {
        JsonObject c = new JsonObject();
        c.addProperty("exchangeCode", code);
        c.addProperty("days", days);
        c.addProperty("productName", days + " days");
        arr(data, "exchangeCodes").add(c);
    }

    /** Queues the data's push messages again for every alias, as for a box that never had them. */
    public synchronized void queuePushMessagesAgain() {
        for (JsonElement e : arr(data, "pushMessages")) e.getAsJsonObject().remove("deliveredTo");
    }

    /** The last verification code "sent" to an e-mail address or phone number. */
    public String sentCode(String to) {
        return sentCodes.get(to);
    }

    /** Ends the session of this token at once, as its expiry would. */
    public void expireSession(String userToken) {
        Session s = sessions.get(userToken);
        if (s != null) s.expires = 0;
    }

    /** The feedback reports received. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The stored user (account or device user) by user name or user id, or null. */
    public synchronized JsonObject findUser(String nameOrId) {
        for (JsonElement e : arr(data, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (nameOrId.equals(str(u, "userName")) || nameOrId.equals(str(u, "userId"))) return u;
        }
        return null;
    }

    /** The stored device by serial, or null. */
    public synchronized JsonObject findDevice(String sn) {
        for (JsonElement e : arr(data, "devices")) {
            if (sn.equals(str(e.getAsJsonObject(), "sn"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The match (game) by id, or null. */
    public synchronized JsonObject findMatch(String gameId) {
        return PortalCalls.find(arr(data, "matches"), "gameId", gameId);
    }

    /** Plays the phone scanning the newest QR login code (status "2"); its token. */
    public synchronized String scanQr() {
        JsonArray tokens = arr(data, "qrTokens");
        JsonObject q = tokens.get(tokens.size() - 1).getAsJsonObject();
        q.addProperty("status", "2");
        return str(q, "qrtoken");
    }

    /** The status of a QR login code ("1" once the TV allowed the login). */
    public synchronized String qrStatus(String token) {
        return str(PortalCalls.find(arr(data, "qrTokens"), "qrtoken", token), "status");
    }

    // ---- sessions ----

    synchronized String newId(String prefix) {
        return prefix + (++nextId);
    }

    String token() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** A new session for the user; the answer data carries the user's profile and the token. */
    JsonObject openSession(JsonObject user) {
        String token = token();
        JsonObject settings = data.getAsJsonObject("session");
        int available = settings.get("availableTime").getAsInt();
        sessions.put(token, new Session(user, System.currentTimeMillis() + available * 1000L));
        JsonObject d = profile(user);
        d.addProperty("userToken", token);
        for (Map.Entry<String, JsonElement> e : settings.entrySet()) d.add(e.getKey(), e.getValue());
        JsonArray codes = new JsonArray();
        JsonObject code = new JsonObject();
        code.addProperty("portalCode", str(data, "portalCode"));
        code.addProperty("type", "1");
        codes.add(code);
        d.add("portalCodeList", codes);
        return d;
    }

    /** The user's public fields over the defaults (no password, lists or server-side keys). */
    JsonObject profile(JsonObject user) {
        JsonObject d = data.getAsJsonObject("userDefaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password") && !e.getValue().isJsonArray()) d.add(e.getKey(), e.getValue());
        }
        d.remove("verificationToken");
        d.addProperty("hasPwd", user.has("password") ? "1" : "0");
        long now = System.currentTimeMillis();
        d.addProperty("nowTime", dateTime(now));
        int days = num(user, "remainingDays", 0);
        // A member (memberUntil: its membership's end, UTC) is paid until then and offered renewal;
        // in its last week and after the end it gets the expiry notice (tips, as a bottom notice).
        long until = user.has("memberUntil") ? utcMillis(str(user, "memberUntil")) : 0;
        if (until > 0) {
            if (days == 0 && until > now) days = (int) ((until - now + 86399999L) / 86400000L);
            d.addProperty("renewFlag", "1");
            if (days <= 7) {
                d.addProperty("tips", "Your membership " + (until > now ? "ends" : "ended") + " on "
                        + new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(until) + ". Renew to keep watching.");
                d.addProperty("type", "2");
            }
        }
        if (days > 0) { // paid days make a paying VIP with one entitlement
            JsonObject auth = new JsonObject();
            auth.addProperty("productCode", "VIP");
            auth.addProperty("productName", days + " days");
            auth.addProperty("authTime", str(user, "authTime"));
            auth.addProperty("invalidTime", dateTime(now + days * 86400000L));
            auth.addProperty("expInvalidTime", "");
            JsonArray list = new JsonArray();
            list.add(auth);
            d.add("authInfoList", list);
            d.addProperty("userIdentity", "4");
            d.addProperty("hasPay", "1");
            d.addProperty("remainingDays", days);
        }
        return d;
    }

    /** The user of the request's session; refuses unknown (aaa100027) and expired (aaa100028) ones. */
    JsonObject user(JsonObject req) {
        Session s = sessions.get(str(req, "userToken"));
        if (s == null) throw new Fail("aaa100027");
        if (s.expires <= System.currentTimeMillis()) throw new Fail("aaa100028");
        return s.user;
    }

    /** Extends the session by availableTime; the seconds given. */
    int renew(JsonObject req) {
        user(req);
        int available = data.getAsJsonObject("session").get("availableTime").getAsInt();
        sessions.get(str(req, "userToken")).expires = System.currentTimeMillis() + available * 1000L;
        return available;
    }

    void endSession(String token) {
        sessions.remove(token);
    }

    /** "Sends" a new code to the e-mail address or phone number: one line on standard output. */
    void sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(to, code);
        System.out.println("[portal] code for " + to + ": " + code);
    }

    boolean checkCode(String to, String code) {
        return code != null && code.equals(sentCodes.get(to));
    }

    String challenge(String sn) {
        String r = token();
        challenges.put(sn, r);
        return r;
    }

    String issuedChallenge(String sn) {
        return challenges.get(sn);
    }

    synchronized void addFeedback(JsonObject report) {
        feedback.add(report);
    }

    // ---- json helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    // ---- ciphers (the app's) ----

    static String aes(boolean encrypt, String text, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
        if (encrypt) return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return new String(c.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    static String des(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- http ----

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                return; // pool shut down
            }
        }
    }

    private void serve(Socket raw) {
        try (Socket s = raw) {
            s.setSoTimeout(15000);
            InputStream in = s.getInputStream();
            int first = in.read();
            if (first < 0) return;
            Socket conn = s;
            Socket peeked = new Peeked(s, first);
            if (first == 0x16) { // TLS handshake record
                SSLSocket tls = (SSLSocket) ssl().getSocketFactory().createSocket(peeked, "127.0.0.1", s.getPort(), true);
                tls.setUseClientMode(false);
                conn = tls;
            } else {
                conn = peeked;
            }
            in = conn.getInputStream();
            handle(in, conn.getOutputStream());
            conn.close();
        } catch (Exception ignored) {
        }
    }

    /** The accepted socket with its first byte, already read, back in front of its input. */
    private static final class Peeked extends Socket {
        private final Socket socket;
        private final InputStream in;

        Peeked(Socket socket, int first) throws IOException {
            this.socket = socket;
            this.in = new SequenceInputStream(new ByteArrayInputStream(new byte[]{(byte) first}), socket.getInputStream());
        }

        @Override public InputStream getInputStream() { return in; }
        @Override public OutputStream getOutputStream() throws IOException { return socket.getOutputStream(); }
        @Override public boolean isConnected() { return true; }
        @Override public boolean isClosed() { return socket.isClosed(); }
        @Override public void close() throws IOException { socket.close(); }
        @Override public void setSoTimeout(int timeout) throws SocketException { socket.setSoTimeout(timeout); }
        @Override public int getSoTimeout() throws SocketException { return socket.getSoTimeout(); }
        @Override public InetAddress getInetAddress() { return socket.getInetAddress(); }
        @Override public InetAddress getLocalAddress() { return socket.getLocalAddress(); }
        @Override public int getPort() { return socket.getPort(); }
        @Override public int getLocalPort() { return socket.getLocalPort(); }
        @Override public SocketAddress getRemoteSocketAddress() { return socket.getRemoteSocketAddress(); }
        @Override public SocketAddress getLocalSocketAddress() { return socket.getLocalSocketAddress(); }
        @Override public void shutdownInput() throws IOException { socket.shutdownInput(); }
        @Override public void shutdownOutput() throws IOException { socket.shutdownOutput(); }
        @Override public boolean isInputShutdown() { return socket.isInputShutdown(); }
        @Override public boolean isOutputShutdown() { return socket.isOutputShutdown(); }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) if (c != '\r') b.write(c);
        return b.toString("ISO-8859-1");
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        String[] requestLine = line(in).split(" ");
        if (requestLine.length < 2) return;
        Map<String, String> headers = new HashMap<>();
        for (String h; !(h = line(in)).isEmpty(); ) {
            int i = h.indexOf(':');
            if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
        }
        int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            int r = in.read(body, n, length - n);
            if (r < 0) break;
            n += r;
        }
        String target = requestLine[1];
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> query = new HashMap<>();
        if (target.contains("?")) {
            for (String kv : target.substring(target.indexOf('?') + 1).split("&")) {
                String[] p = kv.split("=", 2);
                query.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        }
        Answer a;
        try {
            a = route(requestLine[0], path, query, new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            a = new Answer(500, "text/plain", String.valueOf(e));
        }
        byte[] bytes = a.body;
        int status = a.status;
        String range = "";
        // Downloads resume with "Range: bytes=N-": the rest of the body, as 206.
        String asked = headers.get("range");
        if (status == 200 && asked != null && asked.startsWith("bytes=") && asked.endsWith("-")) {
            int from = Math.min(Integer.parseInt(asked.substring(6, asked.length() - 1)), bytes.length);
            range = "\r\nContent-Range: bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length;
            bytes = java.util.Arrays.copyOfRange(bytes, from, bytes.length);
            status = 206;
        }
        String head = "HTTP/1.1 " + status + " " + (status == 200 ? "OK" : status == 206 ? "Partial Content" : status == 304 ? "Not Modified" : "Error")
                + "\r\nContent-Type: " + a.type + (a.type.startsWith("text") || a.type.contains("json") ? "; charset=utf-8" : "")
                + "\r\nContent-Length: " + bytes.length + range + "\r\nDate: " + DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC))
                + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!requestLine[0].equals("HEAD")) out.write(bytes);
        out.flush();
    }

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Answer route(String method, String path, Map<String, String> query, String body) throws Exception {
        if (path.startsWith("/api/portalCore/") && portal.containsKey(path.substring("/api/portalCore/".length()))) {
            boolean plain = body.trim().isEmpty() || body.trim().startsWith("{");
            JsonObject req = plain ? (body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject())
                    : JsonParser.parseString(aes(false, body, BODY_KEY)).getAsJsonObject();
            JsonObject res = call(portal.get(path.substring("/api/portalCore/".length())), req);
            String text = res.toString();
            return new Answer(200, "application/json", plain ? text : aes(true, text, BODY_KEY));
        }
        switch (path) {
            case "/api/dcs/terminal/auth":
            case "/api/v2/dcs/getAddr": {
                JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                JsonObject req = JsonParser.parseString(aes(false, str(envelope, "data"), DCS_KEY)).getAsJsonObject();
                JsonObject res = path.contains("getAddr") ? PortalCalls.dcsAddr(this, req) : PortalCalls.dcsAuth(this, req);
                JsonObject out = new JsonObject();
                out.addProperty("len", res.toString().length());
                out.addProperty("data", aes(true, res.toString(), DCS_KEY));
                out.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                return new Answer(200, "application/json", out.toString());
            }
            case "/pay/": { // the pay core: an order sent by e-mail is noted; nothing is bought
                synchronized (this) {
                    arr(data, "mailedOrders").add(JsonParser.parseString(body));
                }
                JsonObject res = new JsonObject();
                res.addProperty("returnCode", "0");
                return new Answer(200, "application/json", res.toString());
            }
            case "/upgrade/check": {
                JsonObject up = data.getAsJsonObject("upgrade");
                int asked = query.containsKey("versionCode") ? Integer.parseInt(query.get("versionCode")) : 0;
                if (up.get("versionCode").getAsInt() <= asked) return new Answer(200, "text/xml", "");
                StringBuilder xml = new StringBuilder("<update>");
                for (String k : new String[]{"versionName", "versionCode", "note", "url", "forceUpdate", "defaultDownloadUrl"}) {
                    xml.append('<').append(k).append('>').append(str(up, k)).append("</").append(k).append('>');
                }
                xml.append("<md5>").append(md5(apk())).append("</md5></update>");
                return new Answer(200, "text/xml", xml.toString());
            }
            case "/push/messages": { // the push service: each message queued for an alias type ("to": "sn", an activated device's serial), once per alias
                String alias = query.getOrDefault("alias", "");
                JsonArray out = new JsonArray();
                synchronized (this) {
                    for (JsonElement e : arr(data, "pushMessages")) {
                        JsonObject m = e.getAsJsonObject();
                        if (!str(m, "to").equals(query.get("type")) || findDevice(alias) == null && findUser(alias) == null
                                || arr(m, "deliveredTo").contains(new JsonPrimitive(alias))) continue;
                        arr(m, "deliveredTo").add(alias);
                        JsonObject msg = new JsonObject(); // a UMessage: its custom part is JSON text
                        for (String k : new String[]{"msg_id", "ticker", "title", "text"}) msg.add(k, m.get(k));
                        msg.addProperty("custom", m.get("custom").toString());
                        out.add(msg);
                    }
                }
                return new Answer(200, "application/json", out.toString());
            }
            case "/files/app.apk":
                return new Answer(200, "application/vnd.android.package-archive", apk());
            case "/api/PreInstall/auth": {
                JsonObject res = new JsonObject();
                res.addProperty("returnCode", "0");
                return new Answer(200, "application/json", res.toString());
            }
            case "/api/dc/userFeedBack": {
                JsonObject report = JsonParser.parseString(aes(false, body, FEEDBACK_KEY)).getAsJsonObject();
                addFeedback(report);
                JsonObject res = new JsonObject();
                res.addProperty("returnCode", "0");
                JsonObject d = new JsonObject();
                d.addProperty("userName", str(report, "userName"));
                res.add("data", d);
                return new Answer(200, "application/json", res.toString());
            }
            case "/api/subs/terminal/metadata": {
                JsonObject req = JsonParser.parseString(aes(false, body, SUBTITLE_REQUEST_KEY)).getAsJsonObject();
                JsonObject res = new JsonObject();
                res.addProperty("returnCode", "0");
                JsonObject subs = data.getAsJsonObject("subtitles");
                res.add("data", subs.has(str(req, "programId")) ? subs.get(str(req, "programId")) : new JsonArray());
                return new Answer(200, "text/plain", des(res.toString(), SUBTITLE_KEY));
            }
            default:
        }
        if (path.startsWith("/epg/v2/live/app/utc")) {
            String[] parts = path.substring("/epg/v2/live/app/utc".length()).split("/");
            String epg = PortalCalls.epgFile(this, Integer.parseInt(parts[0])).toString();
            String md5 = md5(epg);
            if (md5.equals(query.get("md5"))) return new Answer(304, "application/json", "");
            return new Answer(200, "application/json", epg);
        }
        if (path.startsWith("/slb/") || path.startsWith("/vod/") || path.startsWith("/live/") || path.startsWith("/catchup/")) {
            return new Answer(200, "application/vnd.apple.mpegurl", playlist(path + query.getOrDefault("media_code", ""),
                    Integer.parseInt(query.getOrDefault("seconds", "60000"))));
        }
        JsonObject files = data.getAsJsonObject("files");
        if (files.has(path)) {
            JsonElement f = files.get(path);
            return new Answer(200, f.isJsonPrimitive() ? "text/plain" : "application/json",
                    f.isJsonPrimitive() ? f.getAsString() : f.toString());
        }
        return new Answer(404, "text/plain", "not found: " + method + " " + path);
    }

    /** Runs a portal call; refusals become {returnCode, errorMessage}. */
    private JsonObject call(Function<JsonObject, JsonElement> f, JsonObject req) {
        JsonObject res = new JsonObject();
        try {
            JsonElement d;
            synchronized (this) {
                d = f.apply(req);
            }
            if (d != null && d.isJsonObject() && d.getAsJsonObject().has("returnCode")) return d.getAsJsonObject();
            res.addProperty("returnCode", "0");
            res.addProperty("errorMessage", "");
            res.add("data", d);
        } catch (Fail e) {
            res.addProperty("returnCode", e.code);
            res.addProperty("errorMessage", e.code);
        }
        return res;
    }

    /** A media playlist for the path: 10-second segments for the seconds asked (16:40:00 unless the URL says), then the end. */
    static String playlist(String name, int seconds) {
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n");
        String seg = Integer.toHexString(name.hashCode());
        for (int i = 0; i < seconds / 10; i++) m3u8.append("#EXTINF:10.0,\n").append(seg).append('-').append(i).append(".ts\n");
        return m3u8.append("#EXT-X-ENDLIST\n").toString();
    }

    /** The offered APK: 256 KB of fixed bytes. */
    static byte[] apk() {
        byte[] b = new byte[256 * 1024];
        new java.util.Random(7).nextBytes(b);
        return b;
    }

    /** Sets the upgrade the upgrade check offers to every check (versionCode 0: none). */
    public void setUpgrade(int versionCode, boolean force) {
        JsonObject up = data.getAsJsonObject("upgrade");
        up.addProperty("versionCode", versionCode);
        up.addProperty("versionName", "1." + versionCode);
        up.addProperty("forceUpdate", force ? 1 : 0);
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "yyyyMMddHHmmss" for the day offset and "HHmm" time in the zone utc+hours. */
    static String epgTime(int dayOffset, String hhmm, int utcHours) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT" + (utcHours >= 0 ? "+" : "") + utcHours));
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(2, 4)));
        c.set(Calendar.SECOND, 0);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(c.getTimeZone());
        return f.format(c.getTime());
    }

    /** "yyyy-MM-dd HH:mm:ss" of the time, in the machine's time zone. */
    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(millis);
    }

    /** "yyyy-MM-dd HH:mm" in UTC of now plus the minutes. */
    static String utcMinute(int minutes) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(System.currentTimeMillis() + minutes * 60000L);
    }

    /** The time of a "yyyy-MM-dd HH:mm" in UTC. */
    static long utcMillis(String utc) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(utc).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(utc, e);
        }
    }

    /** "yyyy-MM-dd" of today plus the day offset, in the machine's time zone. */
    static String date(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    static final Gson GSON = new Gson();

    static LinkedHashMap<String, Object> map(Object... kv) {
        LinkedHashMap<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
