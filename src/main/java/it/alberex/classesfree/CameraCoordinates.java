package it.alberex.classesfree;

public class CameraCoordinates {
	public float lat;
	public float lng;
	public String name;
	public String address;
	public String city;
	public String title;
	public String description;
	
	
	public CameraCoordinates(
			String lat, 
			String lng, 
			String name, 
			String address, 
			String city, 
			String title, 
			String description) {
		this.lat = this.parseCoordinate(lat);
		this.lng = this.parseCoordinate(lng);
		this.name = name;
		this.address = address;
		// city and title must be non-null because they are trimmed.
		this.city = city.trim();
		this.title = title.trim();
		this.description = description;		
	}
	
	// keeps only the first dot as decimal separator before parsing
	public float parseCoordinate(String coord) {
		int index = coord.indexOf(".");
		if ((index != -1) && (index < coord.length() - 1))
			coord = coord.substring(0, index) + "." + coord.substring(index + 1).replace(".", "");
		
		return Float.parseFloat(coord);
	}
}
