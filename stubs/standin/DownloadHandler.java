/*
 * STAND-IN, not the real server: the download server's part of the stand-in. It makes the zips
 * that DownloadAndUnzip asks for from the stand-in's data folder when they are asked for:
 * GET /download/text/<code>.zip, the textbook's NNN.txt files; GET /download/audio/<code>/<NNN>.zip,
 * the files of that chapter of the recitation. 404 where the data folder has none.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class DownloadHandler implements HttpHandler {

    private final StandInServer standIn;

    DownloadHandler(StandInServer standIn) {
        this.standIn = standIn;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File folder = null;
        if (parts.length == 4 && parts[2].equals("text") && parts[3].endsWith(".zip")) {
            folder = new File(standIn.getDataFolder(), "text/" + strip(parts[3]));
        } else if (parts.length == 5 && parts[2].equals("audio") && parts[4].endsWith(".zip")) {
            folder = new File(standIn.getDataFolder(), "audio/" + parts[3] + "/" + strip(parts[4]));
        }
        File[] files = folder == null || Arrays.stream(parts).anyMatch(p -> p.startsWith("."))
                ? null : folder.listFiles(File::isFile);
        if (files == null || files.length == 0) {
            StandInServer.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        StandInServer.send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private static String strip(String zipName) {
        return zipName.substring(0, zipName.length() - ".zip".length());
    }
}
