package it.alberex.classesfree;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class CameraInfo implements Comparable {
	public String name;
	public String category;
	public String region;
	public String tag;
	public boolean active;
	public boolean hasUrl;
	public boolean offline = false;
	public CameraCoordinates details = null;
	public StreamInfo stream = null;
	public int number = 0;
	
	public GroupItem group = null;
	
	public MarkerOptions markerOptions;

	/**
	 * hasUrl is false for an empty url or "false" in any case. number drops every dash before
	 * parsing, so "12-34" gives 1234 and "-5" gives 5. Unparsable input leaves it at 0.
	 */
	public CameraInfo(String name, String active, String url, String category, String region, String tag, String number) {
		this.name = name;
		this.active = active.equalsIgnoreCase("true");
		hasUrl = url.equalsIgnoreCase("") ? false : url.equalsIgnoreCase("false") ? false : true;
		this.category = category;
		this.region = region;
		this.tag = tag;
		try {this.number = Integer.parseInt(number.replace("-", ""));}
		catch (Exception e1) {}
	}
	
	/**
	 * Both cameras need details set, or sorting throws.
	 */
	public int compareByName(CameraInfo aThat){
		return CamRegistry.collator.compare(this.details.city, aThat.details.city);
	}
	
	public List getGroupItems() {
		List list = new ArrayList();
		if (this.group != null) list = this.group.items;
		return list;
	}
	
	public void setStream(String url, String name, String type, String width, String height) {
		// A url of "-" marks the camera offline, but the stream is still stored.
		if (url.equals("-")) {offline= true;}
		this.stream = new StreamInfo(url, name, type, width, height);
	}
	
	public void setDetails(String lat, String lng, String name, String address, String city, String title, String description) {
		this.details = new CameraCoordinates(lat, lng, name, address, city, title, description);
	}
	
	@Override
	public int compareTo(Object other) {
		return compareByName((CameraInfo) other);
	}
}
