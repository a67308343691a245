/*
 * Stand-in for the maker's cross-promotion server, which can't be had here: it serves the files
 * of one folder (stubs/ads: ads.txt and its images) on 127.0.0.1:PORT, answering any path with the
 * file named by its last part. The app's fixed host reaches it through the JVM's http.proxyHost
 * and http.proxyPort; ads.txt names the images at this address. See README.md.
 */
package ads;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdServer
{
    public static final int PORT = 18765;

    /** The path of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;

    public AdServer(File folder) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange ->
        {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (file.isFile())
            {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(body);
                }
            }
            else
            {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }
}
