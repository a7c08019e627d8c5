/*
 * Holds the camera's last known position, its limits and its presets, and converts between raw
 * pan, tilt and zoom values and percentages for the UI.
 */
package it.alberex.camera;

import java.util.Vector;

public class CameraState {
    Boolean backLight;
    int cameraId;
    float imageHeight;
    float imageWidth;
    float panCurrent;
    float panLeftLimit;
    float panRange;
    float panRightLimit;
    float tiltCurrent;
    float tiltDownLimit;
    float tiltRange;
    float tiltUpLimit;
    float zoomCurrent;
    float zoomRange;
    float zoomTeleLimit;
    float zoomWideLimit;
    boolean limitsKnown = false;
    public Vector<Preset> presets = new Vector<Preset>();
    Boolean hasPresets;
    Boolean presetsPending;

    public CameraState() {
        this.presetsPending = this.hasPresets = false;
    }

    /**
     * Tilt is inverted, so the up limit maps to 0. With a down limit of -30 and an up limit of 90
     * (range 120), a tilt of 0 gives 1-30/120 = 0.75.
     */
    public float tiltFraction() {
        return 1.0F - (this.tiltCurrent - this.tiltDownLimit) / this.tiltRange;
    }

    /**
     * Inverse of tiltFraction on a 0-100 scale: 75 gives 25*120/100-30 = 0 in the example above.
     * The result is cut to an int.
     */
    public int tiltForPercent(float percent) {
        return (int) ((100.0F - percent) * this.tiltRange / 100.0F + this.tiltDownLimit);
    }

    public void addPreset(Preset preset) {
        this.presets.add(preset);
        this.hasPresets = true;
    }

    /**
     * Before the limits are known the range is 0, and float division then yields NaN or Infinity
     * instead of throwing.
     */
    public float panFraction() {
        return (this.panCurrent - this.panLeftLimit) / this.panRange;
    }

    public int panForPercent(float percent) {
        return (int) (this.panRange * percent / 100.0F + this.panLeftLimit);
    }

    /**
     * Like tilt, zoom is inverted: the wide limit gives 0 and the tele limit gives 1.
     */
    public float zoomFraction() {
        return 1.0F - (this.zoomCurrent - this.zoomTeleLimit) / this.zoomRange;
    }

    public int zoomForPercent(float percent) {
        return (int) ((100.0F - percent) * this.zoomRange / 100.0F + this.zoomTeleLimit);
    }

    public void clearPresets() {
        this.presets = new Vector();
        this.hasPresets = false;
    }
}
