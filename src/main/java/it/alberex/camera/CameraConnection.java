/*
 * Drives a networked pan/tilt/zoom camera through plain HTTP GET commands and mirrors what it
 * reports into a CameraState. Every public control method goes through send, which wraps the
 * command in a CameraRequest and hands it to execute; execute queues it and drains pendingRequests
 * on the calling thread, processQueue builds the URL, and performRequest runs it and passes the
 * reply to handleResponse. handleResponse parses the key=value body and may send follow-up
 * commands itself, which run nested inside the current call, so one OpenCameraServer reply chains
 * GetVideoInfo, GetPresetList and GetCameraInfo, and GetCameraInfo starts a NoticePoller that
 * keeps issuing GetNotice. Commands other than OpenCameraServer and GetCameraServerInfo carry
 * connectionId, which only a successful OpenCameraServer reply sets; before that they send
 * connection_id=null. stopRequests, release and shutdown tear down the queue, the open requests
 * and the poller.
 */
package it.alberex.camera;

import android.net.http.AndroidHttpClient;

import it.alberex.classesfree.CamRegistry;
import it.alberex.livecamviewfree.ScreenManager;
import it.alberex.livecamviewfree.ScreenMetrics;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class CameraConnection {
    /**
     * Set only by shutdown; it stops queue draining and makes the NoticePoller exit.
     */
    boolean closed;
    public String connectionId = null;
    public String serverPath;
    public boolean controlDenied = false;
    public boolean controlEnabled = false;
    public boolean videoInfoLoaded = false;
    public boolean presetsLoaded = false;
    public boolean cameraInfoLoaded = false;
    /**
     * Last time_limit or wait_time value read from a GetNotice reply, handed to the control panel.
     */
    int waitTime = 0;
    /**
     * A connection built with the copy constructor shares this same object, so state read by an
     * earlier connection stays visible.
     */
    public CameraState state = new CameraState();
    /**
     * Every client and request is tracked here so that stopRequests can abort and close whatever
     * is still in flight.
     */
    List clients = new ArrayList();
    List activeRequests = new ArrayList();
    private NoticePoller noticePoller = null;
    /**
     * True from the moment an operate command is dequeued until a reply leaves the queue empty or
     * a request fails; while it is set, send drops further operate commands.
     */
    public boolean operating = false;
    /**
     * One-way flag set by the first failed request; from then on send ignores every command.
     */
    private boolean failed = false;
    private URL url;
    /**
     * Replaced with a new Vector rather than cleared in several places; processQueue locks
     * whichever instance it read.
     */
    Vector pendingRequests;

    protected CameraConnection(URL url, String serverPath) {
        this.url = url;
        this.serverPath = serverPath;
        pendingRequests = new Vector();
    }

    /**
     * Carries over the loaded flags and the same CameraState object, so a reconnect skips
     * reloading what is already known; connectionId and the control flags start fresh.
     */
    protected CameraConnection(URL url, String serverPath, CameraConnection previous) {
        this.videoInfoLoaded = previous.videoInfoLoaded;
        this.presetsLoaded = previous.presetsLoaded;
        this.cameraInfoLoaded = previous.cameraInfoLoaded;
        this.state = previous.state;
        this.url = url;
        this.serverPath = serverPath;
        pendingRequests = new Vector();
    }

    /**
     * Runs synchronously on the caller's thread: it keeps draining until the queue is empty or the
     * connection is closed, and nested calls made from handleResponse drain the same queue before
     * returning.
     */
    private void execute(CameraRequest request) {
        pendingRequests.add(request);
        while (pendingRequests.size() >= 1 && !closed) {
            processQueue();
        }
    }

    private void send(String command) {
        send(command, null);
    }

    /**
     * A new client is created for every request and closed afterwards. Any exception, including
     * one thrown while parsing the reply in handleResponse, clears operating, drops the queue and
     * aborts the request, and the first such failure shuts the whole connection down.
     */
    private void performRequest(String uri, CameraRequest request) {
        AndroidHttpClient client = AndroidHttpClient.newInstance("Livescope Reader");
        CamRegistry.registerClient(client);
        clients.add(client);
        HttpGet get = null;
        try {
            // Accepts a base URL that has no scheme by assuming http.
            if (!uri.startsWith("http")) {
                uri = "http://" + uri;
            }

            get = new HttpGet(URI.create(uri));
            CamRegistry.registerRequest(get);
            activeRequests.add(get);
            handleResponse(client.execute(get), request);
        } catch (Exception e) {
            e.printStackTrace();
            operating = false;
            pendingRequests = new Vector();
            if (get != null) {
                get.abort();
            }
            client.close();
            if (!failed) {
                failed = true;

                try {
                    shutdown();
                } catch (Exception ignored) {
                }
            }
        }

        client.close();
        if (get != null) {
            activeRequests.remove(get);
        }

        clients.remove(client);
    }

    /**
     * Operate commands are dropped while one is already in progress, and everything is dropped
     * after a failure. The base URL is captured now, and processQueue appends the command name
     * directly to it.
     */
    private void send(String command, String parameters) {
        if ((operating && (command.equals("OperateCamera") || command.equals("OperateCameraOnScreen")))
                || failed) {
            return;
        }

        execute(new CameraRequest(this, this.url.toExternalForm(), this.connectionId, command, parameters));
    }

    /**
     * Exceptions from the number parsing below are not caught here; they reach the catch in
     * performRequest, which treats them as a failed request.
     */
    private void handleResponse(HttpResponse response, CameraRequest request) {
        String command = request.command;
        HttpEntity entity = response.getEntity();
        String responseBody = "";

        try {
            responseBody = EntityUtils.toString(entity);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A body containing an HTML tag is taken to be a page rather than a command reply, and it
        // sends the connection to fallback.
        if ((responseBody.indexOf("<HTML>") == -1) && (responseBody.indexOf("<html>") == -1)) {
            String[] responses = responseBody.split("\n");
            Hashtable table = new Hashtable();
            int presetIndex = 0;

            for (int i = 0; i < responses.length; ++i) {
                String trimmed = responses[i].trim();
                if (trimmed.length() > 0) {
                    // A line with no '=' becomes a key whose value is an empty string, so bare
                    // status lines such as "OK." can be tested with containsKey; anything after a
                    // second '=' is dropped.
                    String[] pair = trimmed.split("=");
                    String key = pair[0];
                    String value = "";
                    if (pair.length > 1) {
                        value = pair[1];
                    }

                    // Preset attributes follow their "position_N" line and get the suffix "_N".
                    if (command.equals("GetPresetList")) {
                        if (key.startsWith("position_")) {
                            String positionText = key.substring("position_".length());

                            try {
                                presetIndex = Integer.parseInt(positionText);
                            } catch (Exception e) {
                            }
                        } else if (key.equals("tilt") || key.equals("pan") || key.equals("zoom") || key.equals("back_light") || key.equals("camera_id")) {
                            // For example, "position_2=Door" followed by "pan=10" stores pan_2=10.
                            // Attributes that appear before any position line get the suffix _0.
                            key = key + "_" + presetIndex;
                        }
                    }

                    table.put(key, value);
                }
            }

            // The follow-up loads run only when the server returned a connection_id and did not
            // report connection_failed, and each one is skipped if a previous connection already
            // loaded it.
            if (command.equals("OpenCameraServer")) {
                if (!table.containsKey("connection_failed")) {
                    this.connectionId = (String) table.get("connection_id");
                    if (this.connectionId != null) {
                        if (!this.videoInfoLoaded) {
                            send("GetVideoInfo");
                        }

                        if (!this.presetsLoaded) {
                            send("GetPresetList");
                        }

                        if (!this.cameraInfoLoaded) {
                            send("GetCameraInfo");
                        }
                    }
                }
            } else if (command.equals("GetVideoInfo")) {
                String imageWidth = (String) table.get("image_width");
                String imageHeight = (String) table.get("image_height");
                this.state.imageWidth = Float.parseFloat(imageWidth);
                this.state.imageHeight = Float.parseFloat(imageHeight);
                this.videoInfoLoaded = true;
            } else if (command.equals("GetPresetList")) {
                // Presets are rebuilt from scratch, numbered 1 to number_of_camera_positions. Each
                // one is parsed inside its own try, so a preset with a missing camera_id or
                // back_light value, or a bad number, is skipped silently.
                this.state.clearPresets();
                int total = Integer.parseInt((String) table.get("number_of_camera_positions"));

                for (int i2 = 1; i2 <= total; ++i2) {
                    if (table.containsKey("position_" + i2)) {
                        try {
                            String name = (String) table.get("position_" + i2);
                            int camId = Integer.parseInt((String) table.get("camera_id_" + i2));
                            String keyPan = "pan_" + i2;
                            float panAngle = 0.0F;
                            if (table.containsKey(keyPan)) {
                                panAngle = Float.parseFloat((String) table.get(keyPan));
                            }

                            String keyTilt = "tilt_" + i2;
                            float tiltAngle = 0.0F;
                            if (table.containsKey(keyTilt)) {
                                tiltAngle = Float.parseFloat((String) table.get(keyTilt));
                            }

                            String keyZoom = "zoom_" + i2;
                            float zoomLevel = 0.0F;
                            if (table.containsKey(keyZoom)) {
                                zoomLevel = Float.parseFloat((String) table.get(keyZoom));
                            }

                            String backLightStr = (String) table.get("back_light_" + i2);
                            boolean backLight = backLightStr.equals("ON");
                            Preset preset = new Preset(name, tiltAngle, panAngle, zoomLevel, backLight, camId, i2);
                            this.state.addPreset(preset);
                        } catch (Exception e) {
                        }
                    }
                }

                this.presetsLoaded = true;
            } else if (command.equals("GetCameraInfo")) {
                // The limits are read only once per CameraState. For example, a pan_left_limit of
                // -170 and a pan_right_limit of 170 give a panRange of 340; zoomRange is wide
                // minus tele.
                if (!this.state.limitsKnown) {
                    this.state.panLeftLimit = Float.parseFloat((String) table.get("pan_left_limit"));
                    this.state.panRightLimit = Float.parseFloat((String) table.get("pan_right_limit"));
                    this.state.tiltDownLimit = Float.parseFloat((String) table.get("tilt_down_limit"));
                    this.state.tiltUpLimit = Float.parseFloat((String) table.get("tilt_up_limit"));
                    this.state.zoomTeleLimit = Float.parseFloat((String) table.get("zoom_tele_limit"));
                    this.state.zoomWideLimit = Float.parseFloat((String) table.get("zoom_wide_limit"));
                    this.state.panRange = this.state.panRightLimit - this.state.panLeftLimit;
                    this.state.tiltRange = this.state.tiltUpLimit - this.state.tiltDownLimit;
                    this.state.zoomRange = this.state.zoomWideLimit - this.state.zoomTeleLimit;
                    this.state.limitsKnown = true;
                }

                this.state.panCurrent = Float.parseFloat((String) table.get("pan_current_value"));
                this.state.tiltCurrent = Float.parseFloat((String) table.get("tilt_current_value"));
                this.state.zoomCurrent = Float.parseFloat((String) table.get("zoom_current_value"));
                this.state.backLight = ((String) table.get("back_light")).equals("ON");
                this.state.cameraId = Integer.parseInt((String) table.get("camera_id"));
                this.cameraInfoLoaded = true;
                // Only one poller is started. stopRequests nulls it and clears cameraInfoLoaded,
                // so the next GetCameraInfo reply starts a new one.
                if (this.noticePoller == null && !closed) {
                    this.noticePoller = new NoticePoller(this, this);
                    this.noticePoller.start();
                }

                CamRegistry.activity.controlPanel.showStatus(this, this.state);
            } else if (command.equals("CloseCameraServer")) {
                this.connectionId = null;
            } else if (command.equals("GetCameraControl")) {
                if (responseBody.indexOf("401 Unauthorized") != -1) {
                    this.controlDenied = true;
                }

                // When the reply lacks an "OK." line, control was not granted, so a camera_control
                // notice is requested to learn the wait or the grant.
                if (!table.containsKey("OK.")) {
                    requestNotice();
                }
            } else if (!command.equals("OperateCamera") && !command.equals("OperateCameraOnScreen")) {
                if (command.equals("GetNotice")) {
                    boolean showStatus = false;
                    if (table.containsKey("enabled_camera_control")) {
                        this.waitTime = Integer.parseInt((String) table.get("time_limit"));
                        this.controlEnabled = true;
                        CamRegistry.activity.controlPanel.grantControl(this, this.waitTime);
                    } else if (table.containsKey("Operation Timeout")) {
                        // An Operation Timeout reply to a camera_control notice reconnects and
                        // asks for control again; the same reply to the poller's camera_operation
                        // notice is ignored here.
                        if (!this.controlDenied && !request.parameters.equals("notice=camera_operation&timeout=3")) {
                            openServer();
                            refreshState();
                        }
                    } else if (table.containsKey("waiting_camera_control")) {
                        this.waitTime = Integer.parseInt((String) table.get("wait_time"));
                        CamRegistry.activity.controlPanel.enterWait(this, this.waitTime);
                    }

                    if (table.containsKey("Unknown Connection ID")) {
                        openServer();
                    }

                    if (table.containsKey("tilt")) {
                        showStatus = true;
                        this.state.tiltCurrent = Float.parseFloat((String) table.get("tilt"));
                    }

                    if (table.containsKey("pan")) {
                        showStatus = true;
                        this.state.panCurrent = Float.parseFloat((String) table.get("pan"));
                    }

                    if (table.containsKey("zoom")) {
                        showStatus = true;
                        this.state.zoomCurrent = Float.parseFloat((String) table.get("zoom"));
                    }

                    if (table.containsKey("back_light")) {
                        showStatus = true;
                        String back = (String) table.get("back_light");
                        this.state.backLight = back.equals("ON");
                    }

                    if (showStatus) {
                        CamRegistry.activity.controlPanel.showStatus(this, this.state);
                    }

                    // Only replies to the poller's operation notice re-arm it, so the poller never
                    // has more than one of these outstanding.
                    if (request.parameters.equals("notice=camera_operation&timeout=3") && this.noticePoller != null) {
                        this.noticePoller.signalNotice();
                    }
                }
            } else if (table.containsKey("OK.")) {
                CamRegistry.activity.controlPanel.showStatus(this, this.state);
            } else if (table.containsKey("No Camera Control Right")) {
                CamRegistry.activity.controlPanel.enterWait(this, -1);
                release();
                openServer();
                if (!this.controlDenied && this.connectionId != null) {
                    this.refreshState();
                    request.connectionId = this.connectionId;
                    execute(request);
                }
            }

            if (this.controlDenied) {
                CamRegistry.activity.controlPanel.onControlReleased(this);
            }

            // An empty queue means no operate command is still waiting, so new operate commands
            // are accepted again.
            if (this.pendingRequests.size() == 0) {
                this.operating = false;
            }
        } else {
            this.fallback();
        }
    }

    private void requestNotice() {
        if (ScreenManager.videoRunning) {
            send("GetNotice", "notice=camera_control&timeout=3");
        }
    }

    /**
     * The lock covers only the removal. The HTTP call runs unlocked, so requests queued during it
     * by nested calls are picked up by the loop in execute.
     */
    private void processQueue() {
        Vector queue = pendingRequests;
        CameraRequest request = null;
        synchronized (queue) {
            if (queue.size() > 0 && !closed) {
                request = (CameraRequest) queue.remove(0);
            }
        }

        if (request != null) {
            String extra;
            if (request.command.equals("OperateCamera") || request.command.equals("OperateCameraOnScreen")) {
                this.operating = true;
            }

            boolean connect = true;
            // These two commands are sent without a connection id. For example, GetNotice with id
            // abc and parameters "notice=camera_control&timeout=3" becomes baseUrl +
            // "GetNotice?connection_id=abc&notice=camera_control&timeout=3".
            if (request.command.equals("OpenCameraServer") || request.command.equals("GetCameraServerInfo")) {
                connect = false;
            }

            String uri = request.baseUrl + request.command;
            extra = "";
            if (connect) {
                extra = "connection_id=" + request.connectionId;
            }

            if (request.parameters != null) {
                if (extra.length() > 0) {
                    extra = extra + "&";
                }

                extra = extra + request.parameters;
            }

            if (extra.length() > 0) {
                uri = uri + "?" + extra;
            }

            this.performRequest(uri, request);
        }
    }

    private void fallback() {
        clearQueue();
        stopRequests(true);
    }

    /**
     * Swaps in a new Vector instead of clearing the old one, so a processQueue that is holding the
     * old instance finishes on its own copy.
     */
    public void clearQueue() {
        this.pendingRequests = new Vector();
    }

    /**
     * The local state is updated even when video is not running and no command is sent.
     */
    public void setPan(int angle) {
        this.state.panCurrent = angle;
        if (ScreenManager.videoRunning) {
            send("OperateCamera", "pan=" + angle);
        }
    }

    /**
     * The screen coordinates go out as the pan and tilt parameters of OperateCameraOnScreen; the
     * local state is not changed.
     */
    public void moveOnScreen(int x, int y) {
        if (ScreenManager.videoRunning) {
            send("OperateCameraOnScreen", "pan=" + x + "&tilt=" + y);
        }
    }

    public void setAllControls(int pan, int tilt, int zoom, boolean backLight) {
        this.state.panCurrent = pan;
        this.state.tiltCurrent = tilt;
        this.state.zoomCurrent = zoom;
        this.state.backLight = backLight;
        String light = backLight ? "ON" : "OFF";
        if (ScreenManager.videoRunning) {
            send("OperateCamera", "pan=" + pan + "&" + "tilt=" + tilt + "&" + "zoom=" + zoom + "&" + "B=" + light);
        }
    }

    /**
     * Aborts every tracked request and shuts down every client's connection manager. Stopping the
     * poller also clears cameraInfoLoaded, so a later refreshState reloads the camera info. With
     * forceController, control is given up by running shutdown on a background task; otherwise
     * ReleaseCameraControl is queued normally.
     */
    public void stopRequests(boolean forceController) {
        for (int i = 0; i < this.activeRequests.size(); ++i) {
            ((HttpGet) this.activeRequests.get(i)).abort();
        }

        for (int j = 0; j < this.clients.size(); ++j) {
            AndroidHttpClient client = (AndroidHttpClient) this.clients.get(j);
            client.getConnectionManager().shutdown();
            client.close();
        }

        if (this.noticePoller != null) {
            this.noticePoller.stopPolling();
            this.noticePoller = null;
            this.cameraInfoLoaded = false;
        }

        if (this.controlEnabled) {
            if (forceController) {
                new CameraReleaseTask(this, this).execute(new Void[0]);
            } else {
                send("ReleaseCameraControl");
            }
        }
    }

    /**
     * Screens taller than 480 pixels ask for a 640x480 image, and all others ask for 480x320.
     */
    public void openServer() {
        String sub = "480x320";
        if (ScreenMetrics.screenHeight > 480) {
            sub = "640x480";
        }

        send("OpenCameraServer", "client_version=LiveApplet_4125&image_size=" + sub);
    }

    public void setBacklight(boolean on) {
        this.state.backLight = on;
        if (ScreenManager.videoRunning) {
            send("OperateCamera", "B=" + (on ? "ON" : "OFF"));
        }
    }

    public void setTilt(int i) {
        this.state.tiltCurrent = i;
        if (ScreenManager.videoRunning) {
            send("OperateCamera", "tilt=" + i);
        }
    }

    public void closeServer() {
        send("CloseCameraServer");
    }

    public void setZoom(int i) {
        this.state.zoomCurrent = i;
        if (ScreenManager.videoRunning) {
            send("OperateCamera", "zoom=" + i);
        }

    }

    /**
     * Each step checks again whether video is running, because the call before it runs a full HTTP
     * exchange synchronously.
     */
    public void refreshState() {
        if (ScreenManager.videoRunning && !this.cameraInfoLoaded) {
            send("GetCameraInfo");
        }

        if (ScreenManager.videoRunning) {
            send("GetCameraControl");
        }

        if (ScreenManager.videoRunning) {
            requestNotice();
        }
    }

    /**
     * Called by the NoticePoller thread; the whole request and its reply handling run on that
     * thread.
     */
    public void requestOperationNotice() {
        if (ScreenManager.videoRunning) {
            send("GetNotice", "notice=camera_operation&timeout=3");
        }
    }

    public void release() {
        stopRequests(false);
    }

    /**
     * The queue is dropped first so that nothing already queued runs. CloseCameraServer is sent
     * before closed is set, because execute stops draining once closed is true.
     */
    public void shutdown() {
        this.pendingRequests = new Vector();
        if (this.connectionId != null) {
            release();
            closeServer();
        }

        this.closed = true;
        if (this.noticePoller != null) {
            this.noticePoller.stopPolling();
        }

    }
}
