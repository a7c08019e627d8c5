/*
 * Checks three rules that need no server: MjpegStream splitting a multipart stream into JPEG
 * frames, CameraState converting slider percents to camera units and back, and MjpegReader placing
 * a frame in the view for each display mode. It runs under Robolectric with native graphics, so
 * Bitmap really encodes and decodes the test JPEGs. Frames are told apart by their pixel width.
 */
package it.alberex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Rect;

import it.alberex.classesfree.CameraInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRulesTest {
    /**
     * Encodes a blank bitmap, width by 10 pixels, as a JPEG at quality 90; the width is the only
     * thing the tests read back.
     */
    static byte[] jpeg(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Builds one multipart part: the "--frame" boundary, the content type, a Content-Length header
     * only when asked, a blank line, the JPEG bytes and a closing CRLF.
     */
    static byte[] part(byte[] frame, boolean length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String head = "--frame\r\nContent-Type: image/jpeg\r\n" + (length ? "Content-Length: " + frame.length + "\r\n" : "") + "\r\n";
        out.write(head.getBytes(), 0, head.length());
        out.write(frame, 0, frame.length);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    @Test
    public void mjpegFramesAreReadWithAndWithoutContentLength() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The first part declares its length and the second does not, so the reader has to find
        // the end of a frame both ways.
        stream.write(part(jpeg(20), true));
        stream.write(part(jpeg(30), false));
        MjpegStream in = new MjpegStream(new ByteArrayInputStream(stream.toByteArray()));
        assertEquals(20, in.readJpegFrame().getWidth());
        assertEquals(30, in.readJpegFrame().getWidth());
    }

    @Test(expected = IOException.class)
    public void aStreamWithoutAFrameFails() throws IOException {
        // A boundary and blank header with no JPEG after it must end in an IOException rather than
        // a null frame.
        new MjpegStream(new ByteArrayInputStream("--frame\r\n\r\nno image".getBytes())).readJpegFrame();
    }

    @Test
    public void percentsConvertToCameraUnitsAndBack() {
        CameraState s = new CameraState();
        s.panLeftLimit = -17000;
        s.panRange = 34000;
        s.tiltDownLimit = -3000;
        s.tiltRange = 12000;
        s.zoomTeleLimit = 400;
        s.zoomRange = 5600;
        // The limits give worked values: pan 0% is the left limit, -17000, and 100% is -17000 +
        // 34000 = 17000. Tilt 0% is -3000 + 12000 = 9000, the top, and zoom 100% is the tele
        // limit, 400.
        assertEquals(-17000, s.panForPercent(0));
        assertEquals(17000, s.panForPercent(100));
        assertEquals(9000, s.tiltForPercent(0));
        assertEquals(400, s.zoomForPercent(100));
        s.panCurrent = 8500;
        s.tiltCurrent = 0;
        s.zoomCurrent = 6000;
        // The conversions run backwards too. Pan: (8500 + 17000) / 34000 = 0.75. Tilt is counted
        // from the top: (9000 - 0) / 12000 = 0.75. Zoom 6000 = 400 + 5600 is the wide end, which
        // gives 0.
        assertEquals(0.75f, s.panFraction(), 1e-6);
        assertEquals(0.75f, s.tiltFraction(), 1e-6);
        assertEquals(0f, s.zoomFraction(), 1e-6);
    }

    @Test
    public void eachDisplayModeHasItsFrameRectangle() {
        CameraInfo cam = new CameraInfo("c", "false", "", "", "", "", "1");
        cam.setStream("x", "x", "jpg", "320", "240");
        MjpegView view = new MjpegView(RuntimeEnvironment.getApplication(), cam);
        // The view size is set directly, so no layout pass is needed.
        view.viewWidth = 800;
        view.viewHeight = 400;
        MjpegReader reader = new MjpegReader(view, view.getHolder(), view.getContext());
        view.setDisplayMode(4);
        // Mode 4 fits the height: 320 * 400 / 240 ≈ 533 wide, centred from (800 - 533) / 2 ≈ 134.
        assertEquals(new Rect(134, 0, 667, 400), reader.computeFrameRect(320, 240));
        view.setDisplayMode(32);
        assertEquals(new Rect(0, 0, 800, 400), reader.computeFrameRect(320, 240));
        view.setDisplayMode(8);
        assertEquals(new Rect(0, 0, 800, 400), reader.computeFrameRect(320, 240));
        view.setDisplayMode(1);
        // Mode 1 keeps the native 320x240 size, centred at (800 - 320) / 2 = 240 and (400 - 240) /
        // 2 = 80.
        assertEquals(new Rect(240, 80, 560, 320), reader.computeFrameRect(320, 240));
        reader.computeBaseZoom(320, 240);
        reader.zoom = 0;
        view.setDisplayMode(16);
        // Mode 16 fills the width, 240 * 800 / 320 = 600 high, and is centred at (400 - 600) / 2 =
        // -100. Once offsetX and offsetY are cleared, the same rectangle starts at the top.
        assertEquals(new Rect(0, -100, 800, 500), reader.computeFrameRect(320, 240));
        reader.offsetX = 0;
        reader.offsetY = 0;
        assertEquals(new Rect(0, 0, 800, 600), reader.computeFrameRect(320, 240));
        view.setDisplayMode(2);
        // Mode 2 has no rectangle at all.
        assertNull(reader.computeFrameRect(320, 240));
    }
}
