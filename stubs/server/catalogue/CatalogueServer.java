package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's catalogue and download servers (the sticker data host and the media CDN),
 * which can't be had. A plain HTTP file server on loopback at an ephemeral port: it answers each GET
 * from the folder stubs/server/files, at HOST/PATH of the request (the query is ignored); a request for
 * NAME.zip with no such file is answered with the folder NAME zipped. Anything else is a 404.
 *
 * The hosts it serves are the folder's sub-folder names. start() points them at this machine: the
 * JVM's default ProxySelector (OkHttp's, and HttpURLConnection's) sends requests for those hosts to the
 * stand-in as their HTTP proxy, and HttpURLConnections opened with an explicit proxy (FileDownloader
 * asks for Proxy.NO_PROXY) are sent there too. Every other host goes out as before (and fails as unknown).
 */
public final class CatalogueServer {

    private static HttpServer server;
    private static Proxy proxy;
    private static File root;

    private CatalogueServer() {
    }

    /** Starts the stand-in once per JVM and routes its hosts to it; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            root = new File(System.getProperty("catalogue.files", "stubs/server/files")).getAbsoluteFile();
            if (!root.isDirectory()) {
                throw new IOException("catalogue stand-in: no folder " + root);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", CatalogueServer::answer);
            server.start();
            proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
            route();
            System.out.println("catalogue stand-in: " + root + " at " + server.getAddress());
        }
        return server.getAddress().getPort();
    }

    static boolean serves(String host) {
        return host != null && !host.isEmpty() && new File(root, host).isDirectory();
    }

    private static void route() {
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("http".equalsIgnoreCase(uri.getScheme()) && serves(uri.getHost())) {
                    return Collections.singletonList(proxy);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, address, e);
                }
            }
        });
        // The JDK's own http handler, taken before the factory is set.
        final URL jdkHttp;
        try {
            jdkHttp = new URL("http://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL(jdkHttp, url.toExternalForm()).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL url, Proxy asked) throws IOException {
                    URL plain = new URL(jdkHttp, url.toExternalForm());
                    return plain.openConnection(serves(url.getHost()) ? proxy : asked);
                }
            });
        } catch (Error | IOException e) {
            System.out.println("catalogue stand-in: http handler already set, explicit proxies stay as asked: " + e);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
                if (host != null && host.indexOf(':') > 0) {
                    host = host.substring(0, host.indexOf(':'));
                }
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            byte[] body = null;
            if (serves(host) && !path.contains("..")) {
                File file = new File(new File(root, host), path);
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else if (path.endsWith(".zip")) {
                    File folder = new File(file.getPath().substring(0, file.getPath().length() - 4));
                    if (folder.isDirectory()) {
                        body = zip(folder);
                    }
                }
            }
            System.out.println("catalogue stand-in: " + exchange.getRequestMethod() + " " + host + path
                    + " -> " + (body == null ? 404 : 200));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                String type = URLConnection.guessContentTypeFromName(path); // a page is text/html
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}
