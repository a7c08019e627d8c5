/*
 * Orders cameras by country, then city, then place, using case-sensitive String.compareTo at each
 * level. compare casts both raw Objects to CameraInfo, so any other element type throws
 * ClassCastException.
 */
package it.alberex.classesfree;

import java.util.Comparator;

public class CamComparator implements Comparator {

	public CamComparator() {
	}

	public int compareCams(CameraInfo o1, CameraInfo o2) {
		int ret = o1.details.country.compareTo(o2.details.country);
		if (ret == 0) {
			ret = o1.details.city.compareTo(o2.details.city);
		}
		if (ret == 0) {
			ret = o1.details.place.compareTo(o2.details.place);
		}

		return ret;
	}

	public int compare(Object obj, Object obj1) {
		return compareCams((CameraInfo) obj, (CameraInfo) obj1);
	}
}
