/*
 * Names the camera operations that CommandTask switches on to pick a session call.
 */
package it.alberex.camera;

public enum Command
{
    Control, ReleaseControl, Light, Pan, Tilt, Zoom, Preset, PanTilt
}
