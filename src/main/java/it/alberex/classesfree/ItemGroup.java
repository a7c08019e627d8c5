/*
 * Search group that collects its countries and cities, skipping any entry already contained
 * according to equals.
 */
package it.alberex.classesfree;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup extends SearchGroup {
	public List countries = new ArrayList();
	public List cities = new ArrayList();
	
	public void addCity(GroupItem city) {
		if (!this.cities.contains(city)) this.cities.add(city);
	}
	
	public void addCountry(Category country) {
		if (!this.countries.contains(country)) this.countries.add(country);
	}
}
