// Stand-in for the plugin repository's server-mods files API, which can't be reached here.
// Run: java stubs/FilesApi.java PORT DIR [API_KEY]
// GET /files?projectIds=N lists the files under DIR/N/<releaseType>/, oldest first by modification
// time, and serves them; with API_KEY, a request without that X-API-Key header gets 403.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FilesApi {

    public static void main(String[] args) throws IOException {
        File root = new File(args[1]);
        String apiKey = args.length > 2 ? args[2] : null;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (apiKey != null && !apiKey.equals(exchange.getRequestHeaders().getFirst("X-API-Key"))) {
                send(exchange, 403, "Forbidden".getBytes());
            } else if (path.equals("/files")) {
                String project = exchange.getRequestURI().getQuery().replace("projectIds=", "");
                List<File> files = new ArrayList<>();
                for (String type : new String[] {"release", "beta", "alpha"}) {
                    File[] found = new File(root, project + "/" + type).listFiles();
                    files.addAll(Arrays.asList(found == null ? new File[0] : found));
                }
                files.sort(Comparator.comparingLong(File::lastModified));
                List<String> entries = new ArrayList<>();
                for (File file : files) {
                    String name = file.getName();
                    String type = file.getParentFile().getName();
                    // Entries here carry only name, releaseType, downloadUrl and fileName; the
                    // real files API also returns fields such as gameVersion, which this stub
                    // leaves out.
                    entries.add(String.format("{\"name\":\"%s\",\"releaseType\":\"%s\",\"downloadUrl\":\"%s/%s/%s/%s\",\"fileName\":\"%s\"}",
                            name.replaceFirst("\\.jar$", ""), type, base, project, type, name.replace(" ", "%20"), name));
                }
                send(exchange, 200, ("[" + String.join(",", entries) + "]").getBytes("UTF-8"));
            } else {
                send(exchange, 200, Files.readAllBytes(new File(root, path).toPath()));
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
