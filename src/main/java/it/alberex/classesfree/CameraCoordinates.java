package it.alberex.classesfree;

public class CameraCoordinates {
	public float lat;
	public float lng;
	public String timeZone;
	public String continent;
	public String country;
	public String city;
	public String place;
	
	
	public CameraCoordinates(
			String lat, 
			String lng, 
			String timeZone, 
			String continent, 
			String country, 
			String city, 
			String place) {
		this.lat = this.parseCoordinate(lat);
		this.lng = this.parseCoordinate(lng);
		this.timeZone = timeZone;
		this.continent = continent;
		// country and city must be non-null because they are trimmed.
		this.country = country.trim();
		this.city = city.trim();
		this.place = place;		
	}
	
	// keeps only the first dot as decimal separator before parsing
	public float parseCoordinate(String coord) {
		int index = coord.indexOf(".");
		if ((index != -1) && (index < coord.length() - 1))
			coord = coord.substring(0, index) + "." + coord.substring(index + 1).replace(".", "");
		
		return Float.parseFloat(coord);
	}
}
