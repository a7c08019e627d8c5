/*
 * Holds one camera's catalog entry: flags and tags parsed from strings, plus details and stream
 * filled later by setDetails and setStream. Sorting compares city names through
 * CamRegistry.collator, so details must be set on both cameras before compareTo or compareByName
 * runs.
 */
package it.alberex.classesfree;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class CameraInfo implements Comparable {
	public String name;
	public String category;
	public String region;
	public String tag;
	public boolean hidden;
	public boolean standby;
	public boolean offline = false;
	public CameraCoordinates details = null;
	public StreamInfo stream = null;
	public int number = 0;
	
	public GroupItem group = null;
	
	public MarkerOptions markerOptions;

	/**
	 * standby is false for an empty value or "false" in any case. number drops every dash before
	 * parsing, so "12-34" gives 1234 and "-5" gives 5. Unparsable input leaves it at 0.
	 */
	public CameraInfo(String name, String hidden, String standby, String category, String region, String tag, String number) {
		this.name = name;
		this.hidden = hidden.equalsIgnoreCase("true");
		this.standby = standby.equalsIgnoreCase("") ? false : standby.equalsIgnoreCase("false") ? false : true;
		this.category = category;
		this.region = region;
		this.tag = tag;
		try {this.number = Integer.parseInt(number.replace("-", ""));}
		catch (Exception e1) {}
	}
	
	public int compareByName(CameraInfo aThat){
		return CamRegistry.collator.compare(this.details.city, aThat.details.city);
	}
	
	/**
	 * Returns the group's own items list, not a copy, or a new empty list when no group is set.
	 */
	public List getGroupItems() {
		List list = new ArrayList();
		if (this.group != null) list = this.group.items;
		return list;
	}
	
	public void setStream(String url, String name, String type, String width, String height) {
		// A url of exactly "-" marks the camera offline; the StreamInfo is still built from the
		// remaining values.
		if (url.equals("-")) {offline= true;}
		this.stream = new StreamInfo(url, name, type, width, height);
	}
	
	public void setDetails(String lat, String lng, String timeZone, String continent, String country, String city, String place) {
		this.details = new CameraCoordinates(lat, lng, timeZone, continent, country, city, place);
	}
	
	@Override
	public int compareTo(Object other) {
		return compareByName((CameraInfo) other);
	}
}
