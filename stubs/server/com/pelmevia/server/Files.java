/*
 * Part of the stand-in for the shop's backend (see Server). Uploaded files, kept in memory and
 * served back under /uploads/, and the images beside the seed (static/, the placeholder that the
 * seed's image URLs name) served under /static/.
 */
package com.pelmevia.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class Files {
    /** Where the files it keeps are served; both host names reach this server. */
    public static final String BASE_URL = "http://www.app.example/";

    private final Path staticDir;
    private final Map<String, byte[]> uploads = new HashMap<>();

    Files(Path staticDir) {
        this.staticDir = staticDir.toAbsolutePath().normalize();
    }

    /** Keeps an uploaded file and gives the URL that serves it. */
    synchronized String save(String filename, byte[] data) {
        int dot = filename.lastIndexOf('.');
        String name = (uploads.size() + 1) + (dot < 0 ? "" : filename.substring(dot).toLowerCase());
        uploads.put(name, data);
        return BASE_URL + "uploads/" + name;
    }

    /** The bytes that a GET of the path serves, or null. */
    synchronized byte[] get(String path) throws IOException {
        if (path.startsWith("/uploads/")) {
            return uploads.get(path.substring("/uploads/".length()));
        }
        if (path.startsWith("/static/")) {
            Path file = staticDir.resolve(path.substring("/static/".length())).normalize();
            if (file.startsWith(staticDir) && java.nio.file.Files.isRegularFile(file)) {
                return java.nio.file.Files.readAllBytes(file);
            }
        }
        return null;
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }
}
