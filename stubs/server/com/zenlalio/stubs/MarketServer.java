// Stand-in for the market server (and the image/page hosts it names): a loopback HTTP server that
// answers each request with the file its data folder holds for that request.
package com.zenlalio.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * A request for /a/b is answered with data/a/b, or else data/a/b.xml. A market API call
 * (POST /API/{sessionId} with an XML &lt;request&gt;) that names a list &lt;type&gt; T is answered from
 * data/API/{sessionId}/T.xml; one whose &lt;offset&gt; N is above 0 (a later page) from the same name
 * with _N before .xml, and only from that. A form body naming method=M (an account call) is answered
 * from data/{path}/M. A file F.headers next to F adds its "Name: value" lines as reply headers. A request
 * with "Range: bytes=N-" gets 206 and F from byte N; a file F.cut holding a number N makes a request
 * without Range stop after N bytes of F (the connection closes); a file F.rate holding a number N sends F
 * N bytes at a time, a tenth of a second apart. What has no file gets 404 and an empty body. Every
 * request is written to the log file as "METHOD path body" on one line (a gzip body unpacked), followed by " Range: ..." when the request has one.
 */
public class MarketServer {
    private static final Pattern TYPE = Pattern.compile("<type>([^<]+)</type>");
    private static final Pattern METHOD = Pattern.compile("(?:^|&)method=([\\w.]+)");
    private static final Pattern OFFSET = Pattern.compile("<offset>(\\d+)</offset>");

    private volatile File dataDir;
    private final File logFile;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public MarketServer(File dataDir, File logFile) throws IOException {
        this.dataDir = dataDir;
        this.logFile = logFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
    }

    /** Answers from another data folder from now on. */
    public void setDataDir(File dataDir) {
        this.dataDir = dataDir;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app's server addresses are pointed at, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The requests received so far, as written to the log. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(readAll(in), StandardCharsets.UTF_8);
        String range = exchange.getRequestHeaders().getFirst("Range");
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + body.replace('\n', ' ') + (range == null ? "" : " Range: " + range);
        requests.add(line);
        synchronized (this) {
            try (PrintWriter log = new PrintWriter(new FileWriter(logFile, true))) {
                log.println(line);
            }
        }
        File file = find(path, body);
        byte[] reply = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
        File headers = file == null ? null : new File(file.getPath() + ".headers");
        if (headers != null && headers.isFile()) {
            for (String header : Files.readAllLines(headers.toPath(), StandardCharsets.UTF_8)) {
                exchange.getResponseHeaders().add(header.substring(0, header.indexOf(':')),
                        header.substring(header.indexOf(':') + 1).trim());
            }
        }
        if (file != null && range != null && range.matches("bytes=\\d+-")) {
            // a resumed download: 206 and the file from the given byte on
            int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), reply.length);
            reply = Arrays.copyOfRange(reply, from, reply.length);
            exchange.sendResponseHeaders(206, reply.length == 0 ? -1 : reply.length);
        } else {
            exchange.sendResponseHeaders(file == null ? 404 : 200, reply.length == 0 ? -1 : reply.length);
        }
        File cut = file == null || range != null ? null : new File(file.getPath() + ".cut");
        if (cut != null && cut.isFile()) {
            // a cut-off download: only the first N bytes (N in F.cut), then the connection closes
            exchange.getResponseBody().write(reply, 0, Integer.parseInt(new String(Files.readAllBytes(cut.toPath()), StandardCharsets.UTF_8).trim()));
            exchange.getResponseBody().flush();
            exchange.close();
            return;
        }
        File rate = file == null ? null : new File(file.getPath() + ".rate");
        int step = rate != null && rate.isFile()
                ? Integer.parseInt(new String(Files.readAllBytes(rate.toPath()), StandardCharsets.UTF_8).trim())
                : Math.max(reply.length, 1);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int i = 0; i < reply.length; i += step) {
                out.write(reply, i, Math.min(step, reply.length - i));
                if (i + step < reply.length) {
                    // a slow download: the next part a tenth of a second later
                    out.flush();
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private File find(String path, String body) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        if (name.contains("..")) {
            return null;
        }
        Matcher type = TYPE.matcher(body);
        if (type.find() && !type.group(1).contains("..")) {
            name = name + "/" + type.group(1);
        }
        Matcher method = METHOD.matcher(body);
        if (method.find() && !method.group(1).contains("..")) {
            name = name + "/" + method.group(1);
        }
        Matcher offset = OFFSET.matcher(body);
        if (offset.find() && Integer.parseInt(offset.group(1)) > 0) {
            File page = new File(dataDir, name + "_" + offset.group(1) + ".xml");
            return page.isFile() ? page : null;
        }
        File plain = new File(dataDir, name);
        if (plain.isFile()) {
            return plain;
        }
        File xml = new File(dataDir, name + ".xml");
        return xml.isFile() ? xml : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
