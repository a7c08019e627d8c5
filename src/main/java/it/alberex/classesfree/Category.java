package it.alberex.classesfree;

import java.util.ArrayList;
import java.util.List;

public class Category extends SearchGroup {
	public List cities = new ArrayList();
	public List categories = new ArrayList();
	
	/**
	 * Duplicates by equals are ignored. categories takes ItemGroup and cities takes GroupItem.
	 */
	public void addCategory(ItemGroup category) {
		if (!this.categories.contains(category)) this.categories.add(category);
	}
	
	public void addCity(GroupItem city) {
		if (!this.cities.contains(city)) this.cities.add(city);
	}
}
