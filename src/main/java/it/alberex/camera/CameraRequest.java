/*
 * Holds one queued command: the base URL it is appended to, the command name, optional query
 * parameters, and the connection id captured when it was created. The retry path in
 * CameraConnection overwrites that id.
 */
package it.alberex.camera;

class CameraRequest {
    String baseUrl;
    String command;
    String connectionId;
    String parameters;
    final CameraConnection owner;

    public CameraRequest(CameraConnection connection, String url, String connectionId, String command, String parameters) {
        this.owner = connection;
        this.baseUrl = url;
        this.connectionId = connectionId;
        this.command = command;
        this.parameters = parameters;
    }
}
