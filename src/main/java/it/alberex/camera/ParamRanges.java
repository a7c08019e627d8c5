/*
 * Holds zoom, pan and tilt limits and the stream size for one camera. The default constructor
 * zeroes the limits; create fills them from fixed values and the camera's stream.
 */
package it.alberex.camera;

import it.alberex.classesfree.CameraInfo;

public class ParamRanges
{
    private int minZoom;
    private int maxZoom;
    private int minPan;
    private int maxPan;
    private int minTilt;
    private int maxTilt;
    private boolean enabled;
    private int width;
    private int height;

    public ParamRanges()
    {
        minZoom = 0;
        maxZoom = 0;
        minPan = 0;
        maxPan = 0;
        minTilt = 0;
        maxTilt = 0;
        enabled = false;
    }

    public static ParamRanges create(CameraInfo info)
    {
        ParamRanges r = new ParamRanges();
        r.minZoom = 5;
        // With minZoom 5 this gives maxZoom 10; the pan and tilt limits are all -1.
        r.maxZoom = r.minZoom * 2;
        r.minPan = -1;
        r.maxPan = -1;
        r.minTilt = -1;
        r.maxTilt = -1;
        r.width = info.stream.width;
        r.height = info.stream.height;
        return r;
    }
}
