/*
 * Plain holder for one preset: its name, the pan, tilt and zoom it stores, whether the light is
 * on, and the ids of its camera and of the preset itself; the constructor sets every public field.
 */
package it.alberex.camera;

/**
 * A camera position stored on a Livescope camera, as GetPresetList reports it.
 */
public class Preset
{
    public String name;
    public float tilt;
    public float pan;
    public float zoom;
    public boolean light;
    public int cameraId;
    public int id;

    public Preset(String name, float tilt, float pan, float zoom, boolean light, int cameraId, int id)
    {
        this.name = name;
        this.tilt = tilt;
        this.pan = pan;
        this.zoom = zoom;
        this.light = light;
        this.cameraId = cameraId;
        this.id = id;
    }
}
