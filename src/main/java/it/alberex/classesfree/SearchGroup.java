/*
 * A named bucket of cameras that sorts by name through the registry's PRIMARY collator. addCam
 * records whether the bucket holds Livescope or other stream types. The static helpers read the
 * current search form and build the list of country, city or category groups that fit the other
 * two selections and the cdz/ptz toggles. Each list is sorted and starts with an "all" entry.
 * Lookups match names exactly.
 */
package it.alberex.classesfree;

import it.alberex.livecamviewfree.R;
import it.alberex.viewsfree.MyTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchGroup implements Comparable {
	public String name;
	public List items = new ArrayList();
	/**
	 * Set only by addCam and never cleared. collectCams reads these flags instead of scanning
	 * items.
	 */
	boolean hasLivescopeCam = false;
	boolean hasOtherCam = false;
	private boolean sorted = false;

	public SearchGroup() {
		super();
	}

	/**
	 * Uses case-sensitive equals and returns null when no country has exactly that name.
	 */
	public static Category findCountry(String st) {
		for (Iterator iterator = CamRegistry.countries.iterator(); iterator.hasNext();) {
			Category category = (Category) iterator.next();
			if (category.name.equals(st))
				return category;
		}
		return null;
	}

	/**
	 * A spinner showing its "all" label adds no filter at that level. The type rule works as
	 * follows: with both toggles on, every group is kept. With only cdz on, only groups holding a
	 * non-Livescope camera are kept, so a country whose cameras are all Livescope is dropped. With
	 * only ptz on, only groups holding a Livescope camera are kept. With both off, only the "all"
	 * entry is returned.
	 */
	public static List collectCams(FilterType filtertype) {
		List list = new ArrayList();
		boolean hasCountry = true;
		boolean hasCity = true;
		boolean hasCategory = true;
		// Read from the current activity's search form each time, so a recreated activity's
		// choices are read.
		MyTextView countrySpinner = CamRegistry.activity.searchFilter.countryView;
		MyTextView citySpinner = CamRegistry.activity.searchFilter.cityView;
		MyTextView categorySpinner = CamRegistry.activity.searchFilter.categoryView;
		String country = (String) countrySpinner.getText();
		String city = (String) citySpinner.getText();
		String category = (String) categorySpinner.getText();
		if (country.equals(CamRegistry.activity.getResources().getString(R.string.search_lblCountryAll)))
			hasCountry = false;
		if (city.equals(CamRegistry.activity.getResources().getString(R.string.search_lblCityAll)))
			hasCity = false;
		if (category.equals(CamRegistry.activity.getResources().getString(R.string.search_lblCategoryAll)))
			hasCategory = false;
		boolean cdz = CamRegistry.activity.searchFilter.isCdzOn();
		boolean ptz = CamRegistry.activity.searchFilter.isPtzOn();
		switch (filtertype) {
		case country:
			// The country selection itself is ignored here, because this list is what it chooses
			// from. A chosen city yields just its parent country, and a chosen category must also
			// list that country.
			if (hasCity && hasCategory) {// city + category
				GroupItem cityGroup = findCity(city);
				ItemGroup categoryGroup = findCategory(category);
				Category countryGroup = cityGroup.parent;
				if (categoryGroup.countries.contains(countryGroup)) {
					if (cdz && ptz) {
						list.add(countryGroup);
					} else if (cdz && countryGroup.hasOtherCam) {
						list.add(countryGroup);
					} else if (ptz && countryGroup.hasLivescopeCam)
						list.add(countryGroup);
				}
			} else if (hasCity) { // city
				GroupItem cityGroup = findCity(city);
				Category countryGroup = cityGroup.parent;
				if (cdz && ptz) {
					list.add(countryGroup);
				} else if (cdz && countryGroup.hasOtherCam) {
					list.add(countryGroup);
				} else if (ptz && countryGroup.hasLivescopeCam)
					list.add(countryGroup);
			} else if (hasCategory) { // category
				ItemGroup categoryGroup = findCategory(category);
				for (Category countryGroup : (List<Category>) categoryGroup.countries) {
					if (cdz && ptz) {
						list.add(countryGroup);
					} else if (cdz && countryGroup.hasOtherCam) {
						list.add(countryGroup);
					} else if (ptz && countryGroup.hasLivescopeCam)
						list.add(countryGroup);
				}
			} else {
				for (Category countryGroup : (List<Category>) CamRegistry.countries) {
					if (cdz && ptz) {
						list.add(countryGroup);
					} else if (cdz && countryGroup.hasOtherCam) {
						list.add(countryGroup);
					} else if (ptz && countryGroup.hasLivescopeCam)
						list.add(countryGroup);
				}
			}
			break;

		case city:
			// Starts from the chosen country's cities. When a category is also chosen, only cities
			// that category contains are kept.
			if (hasCountry && hasCategory) { //category + country
				Category countryGroup = findCountry(country);
				ItemGroup categoryGroup = findCategory(category);
				for (GroupItem cityGroup : (List<GroupItem>) countryGroup.cities) {
					if (categoryGroup.cities.contains(cityGroup)) {
						if (cdz && ptz) {
							list.add(cityGroup);
						} else if (cdz && cityGroup.hasOtherCam) {
							list.add(cityGroup);
						} else if (ptz && cityGroup.hasLivescopeCam)
							list.add(cityGroup);
					}
				}
			} else if (hasCountry) { //country
				Category countryGroup = findCountry(country);
				for (GroupItem cityGroup : (List<GroupItem>) countryGroup.cities) {
					if (cdz && ptz) {
						list.add(cityGroup);
					} else if (cdz && cityGroup.hasOtherCam) {
						list.add(cityGroup);
					} else if (ptz && cityGroup.hasLivescopeCam)
						list.add(cityGroup);
				}
			} else if (hasCategory) { //category
				ItemGroup categoryGroup = findCategory(category);
				for (GroupItem cityGroup : (List<GroupItem>) categoryGroup.cities) {
					if (cdz && ptz) {
						list.add(cityGroup);
					} else if (cdz && cityGroup.hasOtherCam) {
						list.add(cityGroup);
					} else if (ptz && cityGroup.hasLivescopeCam)
						list.add(cityGroup);
				}
			} else {
				for (GroupItem cityGroup : (List<GroupItem>) CamRegistry.cities) {
					if (cdz && ptz) {
						list.add(cityGroup);
					} else if (cdz && cityGroup.hasOtherCam) {
						list.add(cityGroup);
					} else if (ptz && cityGroup.hasLivescopeCam)
						list.add(cityGroup);
				}
			}
			break;

		case category:
			// This condition reduces to hasCity, so a chosen city takes precedence over a chosen
			// country and yields only that city's categories.
			if ((hasCountry && hasCity) || hasCity) { // country + city
				GroupItem cityGroup = findCity(city);
				for (ItemGroup categoryGroup : (List<ItemGroup>) cityGroup.categories) {
					if (cdz && ptz) {
						list.add(categoryGroup);
					} else if (cdz && categoryGroup.hasOtherCam) {
						list.add(categoryGroup);
					} else if (ptz && categoryGroup.hasLivescopeCam)
						list.add(categoryGroup);
				}
			} else if (hasCountry) // country
			{
				Category countryGroup = findCountry(country);
				for (ItemGroup categoryGroup : (List<ItemGroup>) countryGroup.categories) {
					if (cdz && ptz) {
						list.add(categoryGroup);
					} else if (cdz && categoryGroup.hasOtherCam) {
						list.add(categoryGroup);
					} else if (ptz && categoryGroup.hasLivescopeCam)
						list.add(categoryGroup);
				}
			} else {
				for (ItemGroup categoryGroup : (List<ItemGroup>) CamRegistry.categories) {
					if (cdz && ptz) {
						list.add(categoryGroup);
					} else if (cdz && categoryGroup.hasOtherCam) {
						list.add(categoryGroup);
					} else if (ptz && categoryGroup.hasLivescopeCam)
						list.add(categoryGroup);
				}
			}
			break;
		}
		// Sorting happens before the "all" entry is inserted, so that entry always sits at index 0
		// whatever its name would sort to.
		Collections.sort(list);
		String allLabel = allLabel(filtertype);
		SearchGroup allGroup = new SearchGroup();
		allGroup.name = allLabel;
		list.add(0, allGroup);
		return list;
	}

	/**
	 * Returns the first city with exactly this name, whichever country it belongs to, or null if
	 * none matches.
	 */
	public static GroupItem findCity(String st) {
		for (Iterator iterator = CamRegistry.cities.iterator(); iterator.hasNext();) {
			GroupItem groupitem = (GroupItem) iterator.next();
			if (groupitem.name.equals(st))
				return groupitem;
		}
		return null;
	}

	/**
	 * Returns the localized "all" label that collectCams compares against the spinner text. The
	 * default branch is reached by none of the three current values.
	 */
	public static String allLabel(FilterType filtertype) {
        String label;
        switch(filtertype)
        {
        case country:
            label = CamRegistry.activity.getResources().getString(R.string.search_lblCountryAll);
            break;

        case city:
            label = CamRegistry.activity.getResources().getString(R.string.search_lblCityAll);
            break;

        case category:
            label = CamRegistry.activity.getResources().getString(R.string.search_lblCategoryAll);
            break;
        default:
        	label = null;
        	break;
        }
        return label;
    }

	public static ItemGroup findCategory(String st) {
		for (Iterator iterator = CamRegistry.categories.iterator(); iterator.hasNext();) {
			ItemGroup itemgroup = (ItemGroup) iterator.next();
			if (itemgroup.name.equals(st))
				return itemgroup;
		}
		return null;
	}

	/**
	 * With PRIMARY strength, names differing only in case or accents compare as 0.
	 */
	public int compareByName(SearchGroup o) {
		return CamRegistry.collator.compare(name, o.name);
	}

	public int compareTo(Object obj) {
		return compareByName((SearchGroup) obj);
	}

	/**
	 * Adds without checking for duplicates, so calling it twice with the same camera lists it
	 * twice.
	 */
	public void addCam(CameraInfo ci) {
		if (ci.stream.type == StreamType.Livescope)
			hasLivescopeCam = true;
		else
			hasOtherCam = true;
		items.add(ci);
	}

	/**
	 * Uses the items' natural ordering. The flag makes later calls no-ops even after more cameras
	 * have been added.
	 */
	public void sortItems() {
		if (!sorted) {
			Collections.sort(items);
			sorted = true;
		}
	}
}
