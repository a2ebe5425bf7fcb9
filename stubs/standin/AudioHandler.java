/*
 * STAND-IN, not the real server: the audio server's part. GET /audio/<code>/<file> answers the
 * recitation file audio/<code>/<NNN>/<file> of the data folder, NNN being the file name's first
 * three characters (its chapter); 404 where the data folder has none.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class AudioHandler implements HttpHandler {

    private final StandInServer server;

    AudioHandler(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File file = parts.length == 4 && parts[3].length() > 3 && !parts[2].startsWith(".") && !parts[3].startsWith(".")
                ? new File(server.getDataFolder(), "audio/" + parts[2] + "/" + parts[3].substring(0, 3) + "/" + parts[3])
                : null;
        if (file != null && file.isFile()) {
            StandInServer.send(exchange, 200, "audio/mpeg", Files.readAllBytes(file.toPath()));
        } else {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }
}
