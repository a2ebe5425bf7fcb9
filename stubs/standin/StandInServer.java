/*
 * STAND-IN, not the real servers: one small HTTP server on 127.0.0.1:80 that answers what the
 * app asks of its text, search, audio and download servers, from the files of a data folder laid
 * out like the app's downloads folder (text/<code>/NNN.txt, audio/<code>/<NNN>/...). The hosts
 * file beside it maps the servers' names to this machine.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StandInServer {

    private static final String SERVER_KEY = "standin.server";
    private static StandInServer running;

    private final HttpServer server;
    private volatile File dataFolder;

    private StandInServer(File dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        // Robolectric loads this class once per sandbox, so the one server of the JVM is kept
        // where every sandbox sees it, and each start hands it the parts of its own copy of the class.
        HttpServer shared = (HttpServer) System.getProperties().get(SERVER_KEY);
        if (shared == null) {
            shared = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            shared.start();
            System.getProperties().put(SERVER_KEY, shared);
        }
        server = shared;
    }

    /** Hands the server this copy's parts, which read this copy's data folder. */
    private void register() {
        context("/", new TextHandler());
        context("/audio/", new AudioHandler(this));
        context("/download/", new DownloadHandler(this));
        context("/indexes/", new SearchHandler(this));
    }

    private void context(String path, HttpHandler handler) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException noSuchContext) {
            // the first sandbox to start the server
        }
        server.createContext(path, handler);
    }

    /**
     * Starts the stand-in once per JVM, or points the running one at another data folder.
     */
    public static synchronized StandInServer start(File dataFolder) throws IOException {
        if (running == null) {
            running = new StandInServer(dataFolder);
        } else {
            running.dataFolder = dataFolder;
        }
        running.register();
        return running;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /** GET /{code}/{NNN}.txt: a chapter's text file, 404 where the data folder has none. */
    private class TextHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            File file = parts.length == 3 ? new File(dataFolder, "text/" + parts[1] + "/" + parts[2]) : null;
            if (file != null && file.isFile() && !parts[1].startsWith(".") && !parts[2].startsWith(".")) {
                send(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
