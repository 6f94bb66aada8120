package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's PHP backend (api.example, registry.example and emission-test.example),
 * which can't be had here: a small HTTP server on 127.0.0.1 that answers only what the app calls.
 * The app's fixed hosts reach it through the JVM's own proxy setting (http.proxyHost/Port), which
 * start() sets and stop() clears, so no URL in the app changes. The https registrations go through
 * https.proxyHost/Port to a CONNECT tunnel in front of an HTTPS side, whose certificate for
 * emission-test.example keytool makes once per run; the JVM trusts it through javax.net.ssl.trustStore.
 *
 * Registrations (vehicles and BPUE) are kept in a JSON file, by default
 * target/stub-registrations.json (setting: system property stubs.registrations); verifying one is
 * the agency's work, done here by setting its status_verifikasi or status to "1" in that file.
 * Reference lists are read from stubs/data/referensi.json (folder: system property stubs.dir).
 */
public class BackendStub {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final HttpServer server;
    private final Path registrations;
    private final JsonObject referensi;
    private volatile int status = 200;
    private static final String PASSWORD = "backendstub";
    private static Path keyStore;
    private final HttpsServer tls;
    private final ServerSocket tunnel;

    private BackendStub(Path registrations) throws IOException {
        this.registrations = registrations;
        Path data = Paths.get(System.getProperty("stubs.dir", "stubs"), "data", "referensi.json");
        try (Reader in = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            referensi = GSON.fromJson(in, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android/", this::handle);
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        tls.createContext("/android/", this::handle);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    private static synchronized SSLContext serverContext() throws IOException {
        try {
            if (keyStore == null) {
                Path store = Files.createTempDirectory("backendstub").resolve("tls.p12");
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-alias", "emission-test", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                        "-dname", "CN=emission-test.example", "-ext", "SAN=dns:emission-test.example",
                        "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", PASSWORD)
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                keyStore = store;
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keyStore)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The proxy side of https: each CONNECT is answered 200 and its bytes relayed to the HTTPS side. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> relay(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket app = client; Socket https = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            for (int matched = 0; matched < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> copy(https, app));
            back.start();
            copy(app, https);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the app or the stand-in closed the connection
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            try {
                from.close();
                to.close();
            } catch (IOException closed) {
                // already closed
            }
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run, "backendstub-tunnel");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Starts on free ports of 127.0.0.1 and points the JVM's http and https proxy settings and its
     * trust store at them.
     */
    public static BackendStub start(Path registrations) throws IOException {
        BackendStub stub = new BackendStub(registrations);
        stub.server.start();
        stub.tls.start();
        daemon(stub::tunnel).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(stub.tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", keyStore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return stub;
    }

    public static BackendStub start() throws IOException {
        return start(Paths.get(System.getProperty("stubs.registrations", "target/stub-registrations.json")));
    }

    /** From now on every call is answered with this HTTP status and no body, as a failing server does. */
    public void answerWith(int status) {
        this.status = status;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (status != 200) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/android/crud_") && !(exchange instanceof HttpsExchange)) {
            // registrations are served over HTTPS only
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonElement answer;
        if (path.startsWith("/android/crud_kendaraan/")) {
            answer = crud("kendaraan", "no_kendaraan", "status_verifikasi", "Nomor Kendaraan", name, form,
                    "no_kendaraan", "no_rangka", "tipe_kendaraan", "jenis_kendaraan", "no_stnk", "bahan_bakar");
        } else if (path.startsWith("/android/crud_bpue/")) {
            answer = crud("bpue", "no_tdp", "status", "Nomor TDP", name, form,
                    "nama_bpue", "kabupaten", "alamat_bpue", "telp", "email", "no_tdp");
        } else if (name.equals("hasil_uji.php")) {
            answer = hasilUji(form.get("nomor_kendaraan"));
        } else if (name.equals("bengkel.php")) {
            answer = bengkel(Double.parseDouble(form.get("latitude")), Double.parseDouble(form.get("longitude")));
        } else if (referensi.has(name.replace(".php", ""))) {
            answer = loaderShape(referensi.getAsJsonArray(name.replace(".php", "")));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The shape the app's spinner and list loaders read: [{"sukses":"1","data":[...]}]. */
    private static JsonArray loaderShape(JsonArray data) {
        JsonObject obj = new JsonObject();
        obj.addProperty("sukses", "1");
        obj.add("data", data);
        JsonArray answer = new JsonArray();
        answer.add(obj);
        return answer;
    }

    /** read/insert/update/delete.php of one registration kind, answered as kode/pesan/result. */
    private JsonObject crud(String kind, String unique, String status, String uniqueLabel, String action,
                           Map<String, String> form, String... fields) throws IOException {
        JsonObject store = loadStore();
        JsonArray rows = store.getAsJsonArray(kind);
        JsonObject row = null;
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("id").getAsString().equals(form.get("id"))) {
                row = e.getAsJsonObject();
            }
        }
        JsonObject answer = new JsonObject();
        if (action.equals("read.php")) {
            JsonArray result = new JsonArray();
            for (JsonElement e : rows) {
                if (e.getAsJsonObject().get("device_id").getAsString().equals(form.get("device_id"))) {
                    result.add(e);
                }
            }
            answer.add("result", result);
            return kode(answer, "1", "Data ditemukan");
        }
        if (!action.equals("insert.php") && row == null) {
            return kode(answer, "0", "Data tidak ditemukan");
        }
        if (!action.equals("delete.php")) {
            for (JsonElement e : rows) {
                if (e != row && normal(e.getAsJsonObject().get(unique).getAsString()).equals(normal(form.get(unique)))) {
                    return kode(answer, "101", "Mohon Maaf " + uniqueLabel + " " + form.get(unique) + " Sudah Terdaftar");
                }
            }
        }
        String pesan;
        if (action.equals("delete.php")) {
            rows.remove(row);
            pesan = "Data berhasil dihapus";
        } else {
            if (row == null) {
                row = new JsonObject();
                int id = store.get("next_id").getAsInt();
                store.addProperty("next_id", id + 1);
                row.addProperty("id", String.valueOf(id));
                row.addProperty("device_id", form.get("device_id"));
                row.addProperty(status, "0");
                rows.add(row);
            }
            for (String field : fields) {
                row.addProperty(field, form.get(field));
            }
            pesan = action.equals("insert.php") ? "Data berhasil disimpan" : "Data berhasil diupdate";
        }
        try (Writer out = Files.newBufferedWriter(registrations, StandardCharsets.UTF_8)) {
            GSON.toJson(store, out);
        }
        return kode(answer, "1", pesan);
    }

    private JsonObject loadStore() throws IOException {
        if (Files.exists(registrations)) {
            try (Reader in = Files.newBufferedReader(registrations, StandardCharsets.UTF_8)) {
                return GSON.fromJson(in, JsonObject.class);
            }
        }
        JsonObject store = new JsonObject();
        store.add("kendaraan", new JsonArray());
        store.add("bpue", new JsonArray());
        store.addProperty("next_id", 1);
        if (registrations.getParent() != null) {
            Files.createDirectories(registrations.getParent());
        }
        return store;
    }

    private static JsonObject kode(JsonObject answer, String kode, String pesan) {
        answer.addProperty("kode", kode);
        answer.addProperty("pesan", pesan);
        return answer;
    }

    private static String normal(String plate) {
        return plate == null ? "" : plate.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    /** That plate's tests, newest first, or the one-element error answer. */
    private JsonArray hasilUji(String nomor_kendaraan) {
        List<JsonObject> tests = new ArrayList<>();
        for (JsonElement e : referensi.getAsJsonArray("hasil_uji")) {
            JsonObject test = e.getAsJsonObject().deepCopy();
            if (normal(test.get("nomor_kendaraan").getAsString()).equals(normal(nomor_kendaraan))) {
                test.addProperty("sukses", "1");
                tests.add(test);
            }
        }
        tests.sort(Comparator.comparing((JsonObject t) -> t.get("tanggal_uji").getAsString()).reversed());
        JsonArray answer = new JsonArray();
        tests.forEach(answer::add);
        if (tests.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("sukses", "0");
            none.addProperty("error", "Data Hasil Uji Tidak Ditemukan");
            answer.add(none);
        }
        return answer;
    }

    /** The workshops with jarak, the great-circle distance in km to one decimal, nearest first. */
    private JsonArray bengkel(double latitude, double longitude) {
        List<JsonObject> list = new ArrayList<>();
        Map<JsonObject, Double> jarak = new HashMap<>();
        for (JsonElement e : referensi.getAsJsonArray("bengkel")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            double km = haversineKm(latitude, longitude,
                    b.get("LatitudeBengkel").getAsDouble(), b.get("LongitudeBengkel").getAsDouble());
            b.addProperty("jarak", String.format(Locale.ROOT, "%.1f", km));
            jarak.put(b, km);
            list.add(b);
        }
        list.sort(Comparator.comparing(jarak::get));
        JsonArray data = new JsonArray();
        list.forEach(data::add);
        return loaderShape(data);
    }

    private static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }
}
