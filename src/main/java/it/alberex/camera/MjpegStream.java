package it.alberex.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;

import it.alberex.classesfree.CamRegistry;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class MjpegStream extends DataInputStream {
    public AndroidHttpClient client;
    public URI uri;
    private String url;
    /**
     * Byte patterns that mark the start and end of each frame; they are compared byte by byte in
     * findMarker.
     */
    private final byte[] startMarker = new byte[]{-1, -40};
    private final byte[] endMarker = new byte[]{-1, -39};
    private final String contentLengthKey = "Content-Length";
    private final String contentLengthKeyLower = "Content-length";
    private int frameLength = -1;
    public boolean empty = false;

    /**
     * Placeholder flagged as empty; it wraps no real stream, so it is not meant to be read.
     */
    public MjpegStream() {
        super(new BufferedInputStream(null, 1));
        this.empty = true;
    }

    public MjpegStream(InputStream in) {
        super(new BufferedInputStream(in, 40100));
    }

    /**
     * Consumes bytes until the whole marker has matched and returns the number of bytes consumed,
     * including the marker. For example, a two-byte marker found at bytes 10 and 11 returns 12. It
     * gives -1 after 40100 bytes without a match and throws EOFException if the stream ends first.
     */
    private int findMarker(DataInputStream stream, byte[] marker) throws IOException {
        int match = 0;

        for (int i = 0; i < 40100; ++i) {
            if ((byte) stream.readUnsignedByte() == marker[match]) {
                ++match;
                if (match == marker.length) {
                    return i + 1;
                }
            } else {
                match = 0;
            }
        }

        return -1;
    }

    /**
     * Properties accepts ':' as a separator, so a header line such as "Content-Length: 5000" loads
     * as a key and value. If neither spelling is present, parseInt(null) throws
     * NumberFormatException, which readJpegFrame handles.
     */
    private int parseContentLength(byte[] headerBytes) throws IOException {
        ByteArrayInputStream headerIn = new ByteArrayInputStream(headerBytes);
        Properties props = new Properties();
        props.load(headerIn);
        String value = props.getProperty(contentLengthKey);
        if (value == null) {
            value = props.getProperty(contentLengthKeyLower);
        }

        return Integer.parseInt(value);
    }

    /**
     * Returns a new stream over a fresh GET that reuses the old client, uri and url, or null if
     * the request fails. It picks up a uri that decodeFrame has changed.
     */
    public static MjpegStream reopen(MjpegStream stream) {
        try {
            CamRegistry.registerClient(stream.client);
            HttpGet get = new HttpGet(stream.uri);
            CamRegistry.registerRequest(get);
            HttpResponse response = stream.client.execute(get);
            MjpegStream newStream = new MjpegStream(response.getEntity().getContent());
            newStream.client = stream.client;
            newStream.uri = stream.uri;
            newStream.url = stream.url;
            return newStream;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static MjpegStream open(String url) {
        String saved = new String(url);
        AndroidHttpClient client = AndroidHttpClient.newInstance("MJpeg Reader");
        CamRegistry.registerClient(client);

        try {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }

            URI uri = URI.create(url);
            HttpGet get = new HttpGet(uri);
            CamRegistry.registerRequest(get);
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            get.setParams(params);
            HttpResponse response = client.execute(get);
            MjpegStream stream = new MjpegStream(response.getEntity().getContent());
            stream.url = saved;
            stream.client = client;
            stream.uri = uri;
            return stream;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            client.close();
        } catch (IOException e) {
            e.printStackTrace();
            client.close();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            client.close();
        }

        return null;
    }

    /**
     * Loops because read may return fewer bytes than requested; if the stream ends early, the
     * frame is incomplete and EOFException is thrown.
     */
    private byte[] readFrameBytes(int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            int count = this.read(chunk, 0, Math.min(chunk.length, remaining));
            if (count < 0) {
                throw new EOFException();
            }

            out.write(chunk, 0, count);
            remaining -= count;
        }

        return out.toByteArray();
    }

    /**
     * Returns the number of bytes before the marker, which is the length of the part header. In
     * the example above it gives 12-2 = 10.
     */
    private int findMarkerOffset(DataInputStream stream, byte[] marker) throws IOException {
        int length = this.findMarker(stream, marker);
        if (length < 0) {
            return -1;
        } else {
            length -= marker.length;
            return length;
        }
    }

    /**
     * Reads the underlying stream to its end and decodes all of it as one image, returning null
     * after a read error or an out-of-memory error.
     */
    public Bitmap decodeFrame() {
        Bitmap bitmap = null;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];

        try {
            int count;
            while ((count = this.in.read(chunk)) > 0) {
                buffer.write(chunk, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }

        try {
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(buffer.toByteArray()));
            if (bitmap != null) {
                return bitmap;
            }
        } catch (OutOfMemoryError e) {
            CamRegistry.activity.releaseMemory();
            return bitmap;
        }

        // Not an image: retry later with "www." inserted into the host.
        String modified = new String(this.url);
        if (modified.indexOf("//www.") == -1) {
            int slash = modified.indexOf("//");
            String fixed;
            if (slash == -1) {
                fixed = "http://www." + modified;
            } else {
                fixed = modified.substring(0, slash) + "//www." + modified.substring(slash + "//".length());
            }

            try {
                this.uri = new URI(fixed);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * All steps must fit in the 40100-byte mark window, because reset returns to the mark twice.
     */
    public Bitmap readJpegFrame() throws IOException {
        this.mark(40100);
        int start = this.findMarkerOffset(this, this.startMarker);
        this.reset();
        if (start < 0) {
            throw new IOException("JPEG start marker not found");
        }

        byte[] headerBytes = new byte[start];
        this.readFully(headerBytes);

        try {
            this.frameLength = this.parseContentLength(headerBytes);
        } catch (NumberFormatException e) {
            // Without a usable Content-Length, the frame length is counted from the end of the
            // header through the end marker; this read position is reached only after readFully
            // has consumed the header.
            this.frameLength = this.findMarker(this, this.endMarker);
        }

        this.reset();
        if (this.frameLength < 0) {
            throw new IOException("Invalid frame length: " + this.frameLength);
        }

        // For example, a 60-byte header and a Content-Length of 5000 skip 60 bytes and then read
        // 5000.
        this.skipBytes(start);
        byte[] frameBytes = this.readFrameBytes(this.frameLength);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(frameBytes));
    }
}
