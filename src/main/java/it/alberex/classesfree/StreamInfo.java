/*
 * Stream description parsed from strings: type matches jpg, mjpeg or livescope ignoring case and
 * otherwise stays Unknown, while width and height must be integer strings or construction throws
 * NumberFormatException.
 */
package it.alberex.classesfree;

public class StreamInfo {
	public String url;
	public String name;
	public StreamType type;
	public int width;
	public int height;
	
	public StreamInfo(String url, String name, String type, String width, String height)
	{
		this.url = url;
		this.name = name;
		this.type = StreamType.Unknown;
		if (type.equalsIgnoreCase("jpg")) this.type = StreamType.Jpg;
		if (type.equalsIgnoreCase("mjpeg")) this.type = StreamType.MJpeg;
		if (type.equalsIgnoreCase("livescope")) this.type = StreamType.Livescope;
		this.width = Integer.parseInt(width);
		this.height = Integer.parseInt(height);
	}
}
