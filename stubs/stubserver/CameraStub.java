/*
 * Stand-in for the network cameras of the camera list (a device, so a plain stand-in), on
 * loopback: a Jpg camera answers one JPEG per request, an MJpeg camera a multipart JPEG stream
 * with Content-Length headers, and a Livescope (PTZ) camera the -wvhttp-01-/ commands that
 * CameraConnection sends. A PTZ camera keeps the pan, tilt, zoom, backlight, its connections and
 * who is in control (with a time limit, and a wait for the others), and draws each frame from
 * that state. It records each command it is sent.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class CameraStub {
    public static final int PAN_LEFT = -17000, PAN_RIGHT = 17000, TILT_DOWN = -3000, TILT_UP = 9000,
            ZOOM_TELE = 400, ZOOM_WIDE = 6000;
    static final String[][] PRESETS = {{"Left", "-9000", "0", "3000", "OFF"}, {"Centre", "0", "1500", "1200", "ON"},
            {"Right", "9000", "-1000", "5000", "OFF"}};

    /** Control time granted to a client, in milliseconds. */
    public int timeLimit = 60000;
    /** When set, control requests are refused. */
    public boolean refuseControl = false;
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Ptz> cameras = new HashMap<>();
    private final Map<String, String> connections = new HashMap<>();
    private final HttpServer server;
    private int nextId = 1;

    /** The state of one PTZ camera. */
    public static final class Ptz {
        public int pan = 0, tilt = 0, zoom = 3000;
        public boolean backLight = false;
        public String controller = null;
        long controlEnd = 0;
    }

    public CameraStub() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Ptz camera(String code) {
        return cameras.computeIfAbsent(code, c -> new Ptz());
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().split("/");
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        try {
            if (path.length > 2 && path[1].equals("jpg")) {
                pause(100);
                send(ex, "image/jpeg", jpeg(draw(path[2], null)));
            } else if (path.length > 2 && path[1].equals("mjpeg")) {
                stream(ex, path[2], null);
            } else if (path.length > 4 && path[1].equals("ptz") && path[3].equals("-wvhttp-01-")) {
                commands.add(path[4]);
                if (path[4].equals("GetLiveImage") && connection(q) != null)
                    stream(ex, path[2], camera(path[2]));
                else
                    send(ex, "text/plain", command(path[2], path[4], q).getBytes(StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized String connection(Map<String, String> q) {
        return connections.get(q.get("connection_id"));
    }

    /** The answer of a PTZ camera to one command, as key=value lines. */
    synchronized String command(String code, String command, Map<String, String> q) {
        Ptz cam = camera(code);
        String id = q.get("connection_id");
        if (command.equals("OpenCameraServer")) {
            id = "C" + (nextId++);
            connections.put(id, code);
            return "connection_id=" + id + "\n";
        }
        if (!code.equals(connections.get(id)))
            return "Unknown Connection ID\n";
        if (cam.controller != null && System.currentTimeMillis() > cam.controlEnd)
            cam.controller = null;
        switch (command) {
            case "GetVideoInfo":
                // The size is fixed here whatever the camera, where a real camera reports the size
                // of its own video.
                return "image_width=320\nimage_height=240\n";
            case "GetPresetList":
                StringBuilder list = new StringBuilder("number_of_camera_positions=" + PRESETS.length + "\n");
                for (int i = 0; i < PRESETS.length; i++)
                    list.append("position_").append(i + 1).append('=').append(PRESETS[i][0]).append("\npan=").append(PRESETS[i][1])
                            .append("\ntilt=").append(PRESETS[i][2]).append("\nzoom=").append(PRESETS[i][3])
                            .append("\nback_light=").append(PRESETS[i][4]).append("\ncamera_id=1\n");
                return list.toString();
            case "GetCameraInfo":
                return "pan_left_limit=" + PAN_LEFT + "\npan_right_limit=" + PAN_RIGHT + "\ntilt_down_limit=" + TILT_DOWN
                        + "\ntilt_up_limit=" + TILT_UP + "\nzoom_tele_limit=" + ZOOM_TELE + "\nzoom_wide_limit=" + ZOOM_WIDE
                        + "\ncamera_id=1\n" + state(cam, "_current_value");
            case "GetCameraControl":
                if (refuseControl)
                    return "401 Unauthorized\n";
                if (cam.controller == null) {
                    cam.controller = id;
                    cam.controlEnd = System.currentTimeMillis() + timeLimit;
                }
                return cam.controller.equals(id) ? "OK.\n" : "waiting_camera_control\n";
            case "GetNotice":
                if ("camera_operation".equals(q.get("notice")))
                    return state(cam, "");
                if (id.equals(cam.controller))
                    return "enabled_camera_control\ntime_limit=" + (cam.controlEnd - System.currentTimeMillis()) + "\n";
                if (cam.controller != null)
                    return "waiting_camera_control\nwait_time=" + (cam.controlEnd - System.currentTimeMillis()) + "\n";
                return "Operation Timeout\n";
            case "OperateCamera":
            case "OperateCameraOnScreen":
                if (!id.equals(cam.controller))
                    return "No Camera Control Right\n";
                boolean onScreen = command.equals("OperateCameraOnScreen");
                if (q.containsKey("pan"))
                    cam.pan = clamp((onScreen ? cam.pan + 60 * Integer.parseInt(q.get("pan")) : Integer.parseInt(q.get("pan"))), PAN_LEFT, PAN_RIGHT);
                if (q.containsKey("tilt"))
                    cam.tilt = clamp((onScreen ? cam.tilt + 30 * Integer.parseInt(q.get("tilt")) : Integer.parseInt(q.get("tilt"))), TILT_DOWN, TILT_UP);
                if (q.containsKey("zoom"))
                    cam.zoom = clamp(Integer.parseInt(q.get("zoom")), ZOOM_TELE, ZOOM_WIDE);
                if (q.containsKey("B"))
                    cam.backLight = q.get("B").equals("ON");
                return "OK.\n";
            case "ReleaseCameraControl":
                if (id.equals(cam.controller))
                    cam.controller = null;
                return "OK.\n";
            case "CloseCameraServer":
                connections.remove(id);
                if (id.equals(cam.controller))
                    cam.controller = null;
                return "OK.\n";
            default:
                return "Unknown Command\n";
        }
    }

    private static String state(Ptz cam, String suffix) {
        return "pan" + suffix + "=" + cam.pan + "\ntilt" + suffix + "=" + cam.tilt + "\nzoom" + suffix + "=" + cam.zoom
                + "\nback_light=" + (cam.backLight ? "ON" : "OFF") + "\n";
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** A multipart JPEG stream, five frames a second, ending after two minutes or when the client leaves. */
    private void stream(HttpExchange ex, String code, Ptz cam) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace;boundary=frame");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        for (int i = 0; i < 600; i++) {
            byte[] frame = jpeg(draw(code, cam));
            out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(frame);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            pause(200);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A 320x240 frame: a scene of stripes seen through the camera's pan, tilt and zoom, and its values. */
    static BufferedImage draw(String code, Ptz cam) {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hue = Math.abs(code.hashCode() % 360);
        g.setColor(Color.getHSBColor(hue / 360f, 0.5f, cam != null && cam.backLight ? 1f : 0.6f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.getHSBColor(hue / 360f, 0.8f, 0.3f));
        if (cam != null) {
            float scale = 6000f / (cam.zoom + 600);
            int step = (int) (40 * scale), x0 = (int) (-cam.pan / 10 * scale) % step, y0 = (int) (cam.tilt / 10 * scale) % step;
            for (int x = x0 - step; x < 320; x += step)
                g.fillRect(x, 0, step / 4, 240);
            for (int y = y0 - step; y < 240; y += step)
                g.fillRect(0, y, 320, step / 4);
        }
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 18));
        g.drawString(code + "  " + System.currentTimeMillis() % 100000, 10, 25);
        if (cam != null)
            g.drawString("pan " + cam.pan + " tilt " + cam.tilt + " zoom " + cam.zoom + (cam.backLight ? " light" : ""), 10, 225);
        g.dispose();
        return img;
    }

    static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        return q;
    }
}
