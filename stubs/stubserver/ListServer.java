/*
 * Stand-in for the camera list server, on loopback: /list.xml serves the list file it is given,
 * with {host} replaced by the address of the cameras, and /foto/CODE.jpg a photo of each camera.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ListServer {
    private final HttpServer server;
    private final File list;
    private final String cameraHost;

    public ListServer(File list, String cameraHost) throws IOException {
        this.list = list;
        this.cameraHost = cameraHost;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/list.xml") && list.isFile()) {
                String xml = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8);
                CameraStub.send(ex, "text/xml", xml.replace("{host}", cameraHost).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/foto/") && path.endsWith(".jpg")) {
                String code = path.substring("/foto/".length(), path.length() - ".jpg".length());
                CameraStub.send(ex, "image/jpeg", CameraStub.jpeg(CameraStub.draw(code, null)));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }
}
