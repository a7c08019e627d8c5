/*
 * Keeps the app-wide camera catalogue in static lists and indexes each registered camera by
 * country, by city, and by category, region and tag groups. registerCam builds these groups one
 * camera at a time. sortAll must run after registration to sort every list and group and to hand
 * allCams to the activity's search filter. The class also tracks HTTP clients and requests made
 * while an offline camera is playing, so cancelRequests can abort and close them together.
 * activity must be set before registerClient, registerRequest or sortAll, because each of them
 * dereferences it.
 */
package it.alberex.classesfree;

import android.net.http.AndroidHttpClient;

import it.alberex.livecamviewfree.MainActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;

public class CamRegistry {
	/**
	 * Filled by registerRequest and registerClient. cancelRequests aborts every entry and then
	 * swaps in fresh empty lists.
	 */
	private static List abortableRequests = new ArrayList();
	private static List httpClients = new ArrayList();
	static public MainActivity activity = null;
	static public String xmlUrl = "http://www.webcamapp.example/apps/LCV_HD/lcvlite.xml";
	static public String photoUrlTemplate = "http://www.webcamapp.example/apps/LCV_HD/foto/@.jpg";
	public static List allCams = new ArrayList();
	public static List countries = new ArrayList();
	public static List cities = new ArrayList();
	public static List categories = new ArrayList();
	public static List otherCams = new ArrayList();
	public static List livescopeCams = new ArrayList();
	static private int recentLimit = 36;
	/**
	 * Holds at most recentLimit non-standby cameras, ordered by number from highest to lowest. The
	 * capacity of 16 only sizes the backing array.
	 */
	static public List recentCams = new ArrayList(16);
	static Collator collator = Collator.getInstance(Locale.ENGLISH);
	static CamComparator camComparator;

	public CamRegistry() {
	}

	static {
		// PRIMARY strength ignores case and accent differences, so SearchGroup.compareByName sorts
		// "paris" and "Paris" as equal.
		collator.setStrength(Collator.PRIMARY);
		camComparator = new CamComparator();
	}

	public static List sortCams(List list) {
		Collections.sort(list, camComparator);
		return list;
	}

	/**
	 * Each abort and shutdown is wrapped separately, so one failing handle does not stop the rest
	 * from being cancelled.
	 */
	public static void cancelRequests() {
		for (int i = 0; i < abortableRequests.size(); i++) {
			try {
				((HttpGet) abortableRequests.get(i)).abort();
			} catch (Exception exception) {
			}
		}

		for (int i = 0; i < httpClients.size(); i++) {
			try {
				AndroidHttpClient httpclient = (AndroidHttpClient) httpClients.get(i);
				httpclient.getConnectionManager().shutdown();
				httpclient.close();
			} catch (Exception exception) {
			}
		}

		httpClients = new ArrayList();
		abortableRequests = new ArrayList();
	}

	public static void registerClient(AndroidHttpClient httpClient) {
		// A client is tracked only while the current player shows an offline camera. Otherwise it
		// is dropped, and cancelRequests will never close it.
		if ((activity.currentPlayer != null) && (httpClient != null) && activity.currentPlayer.cameraInfo.offline) {
			httpClients.add(httpClient);
		}
	}

	public static void registerRequest(HttpGet abortableRequest) {
		if ((activity.currentPlayer != null) && (abortableRequest != null) && activity.currentPlayer.cameraInfo.offline) {
			abortableRequests.add(abortableRequest);
		}
	}

	/**
	 * Country, category, region and tag groups are matched by name with equalsIgnoreCase, and a
	 * new group is created on the first miss. City groups are looked up by name alone across all
	 * countries.
	 */
	public static void registerCam(CameraInfo ci) {
		allCams.add(ci);
		if (ci.stream.type == StreamType.Livescope)
			livescopeCams.add(ci);
		else
			otherCams.add(ci);

		boolean found = false;
		String name = ci.details.country;
		Category co = null;
		for (Iterator iterator = countries.iterator(); iterator.hasNext();) {
			co = (Category) iterator.next();
			if (!co.name.equalsIgnoreCase(name))
				continue;
			co.addCam(ci);
			found = true;
			break;
		}

		if (!found) {
			co = new Category();
			co.name = name;
			countries.add(co);
			co.addCam(ci);
		}

		found = false;
		name = ci.details.city;
		GroupItem group = null;
		for (Iterator iterator = cities.iterator(); iterator.hasNext();) {
			group = (GroupItem) iterator.next();
			if (!group.name.equalsIgnoreCase(name))
				continue;
			group.addCam(ci);
			found = true;
			break;
		}

		if (!found) {
			group = new GroupItem(co);
			group.name = name;
			cities.add(group);
			group.addCam(ci);
		}

		// The parent is reassigned on every registration, so a city group shared by name ends up
		// pointing to the country of the last camera registered in it.
		group.parent = co;
		co.addCity(group);
		ci.group = group;

		found = false;
		name = ci.category;
		// A null or empty category skips this block. Otherwise the group is linked to its country
		// and city, and the contains check keeps group.categories free of duplicates.
		if ((name != null) && (name.length() > 0)) {
			ItemGroup ig = null;
			for (Iterator iterator2 = categories.iterator(); iterator2.hasNext();) {
				ig = (ItemGroup) iterator2.next();
				if (!ig.name.equalsIgnoreCase(name))
					continue;
				ig.addCam(ci);
				found = true;
				break;
			}

			if (!found) {
				ig = new ItemGroup();
				ig.name = name;
				categories.add(ig);
				ig.addCam(ci);
			}

			co.addCategory(ig);
			ig.addCity(group);
			if (!group.categories.contains(ig)) group.categories.add(ig);
			ig.addCountry(co);
		}

		found = false;
		// Subcategory and tag groups share the categories list, and their cameras pass through
		// addCam like a category's.
		name = ci.region;
		if ((name != null) && (name.length() > 0)) {
			ItemGroup ig = null;
			for (Iterator iterator3 = categories.iterator(); iterator3.hasNext();) {
				ig = (ItemGroup) iterator3.next();
				if (!ig.name.equalsIgnoreCase(name))
					continue;
				ig.addCam(ci);
				found = true;
				break;
			}

			if (!found) {
				ig = new ItemGroup();
				ig.name = name;
				categories.add(ig);
				ig.addCam(ci);
			}

			co.addCategory(ig);
			ig.addCity(group);
			if (!group.categories.contains(ig)) group.categories.add(ig);
			ig.addCountry(co);
		}

		found = false;
		name = ci.tag;
		if ((name != null) && (name.length() > 0)) {
			ItemGroup ig = null;
			for (Iterator iterator4 = categories.iterator(); iterator4.hasNext();) {
				ig = (ItemGroup) iterator4.next();
				if (!ig.name.equalsIgnoreCase(name))
					continue;
				ig.addCam(ci);
				found = true;
				break;
			}

			if (!found) {
				ig = new ItemGroup();
				ig.name = name;
				categories.add(ig);
				ig.addCam(ci);
			}

			co.addCategory(ig);
			ig.addCity(group);
			if (!group.categories.contains(ig)) group.categories.add(ig);
			ig.addCountry(co);
		}
		if (!ci.standby) {
			// keep recentCams ordered by number, capped at recentLimit
			boolean inserted = false;
			// Inserts before the first camera whose number is not above ci.number, keeping the
			// list in descending order. For example, with [50, 40, 30] and ci.number 45, the
			// camera goes in at index 1, giving [50, 45, 40, 30].
			for (Iterator iterator = recentCams.iterator(); iterator.hasNext();) {
				CameraInfo camera = (CameraInfo) iterator.next();
				if (ci.number >= camera.number) {
					recentCams.add(recentCams.indexOf(camera), ci);
					inserted = true;
					while (recentCams.size() > recentLimit)
						recentCams.remove(recentLimit);
					// Leaving the loop right after modifying the list avoids using the iterator
					// again, which would throw ConcurrentModificationException.
					break;
				}
			}

			// A camera whose number is below all entries is appended only while the list is still
			// under the limit.
			if (!inserted && (recentCams.size() < recentLimit))
				recentCams.add(ci);
		}
	}

	/**
	 * Cameras are sorted with camComparator, and groups are sorted by name through the collator. A
	 * group's items are sorted only on the first sortItems call, so cameras added later stay
	 * unsorted inside that group.
	 */
	public static void sortAll() {
		allCams = sortCams(allCams);
		Collections.sort(countries);
		Collections.sort(cities);
		Collections.sort(categories);
		for (Iterator iterator = countries.iterator(); iterator.hasNext();) {
			Category group = (Category) iterator.next();
			group.sortItems();
		}

		for (Iterator iterator1 = cities.iterator(); iterator1.hasNext();) {
			GroupItem group = (GroupItem) iterator1.next();
			group.sortItems();
		}

		for (Iterator iterator2 = categories.iterator(); iterator2.hasNext();) {
			ItemGroup group = (ItemGroup) iterator2.next();
			group.sortItems();
		}

		activity.searchFilter.setCameras(allCams);
	}
}
