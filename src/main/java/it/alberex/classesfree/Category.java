package it.alberex.classesfree;

import java.util.ArrayList;
import java.util.List;

public class Category extends SearchGroup {
	public List categories = new ArrayList();
	public List groupItems = new ArrayList();
	
	/**
	 * Duplicates by equals are ignored. groupItems takes ItemGroup and categories takes GroupItem.
	 */
	public void addGroupItem(ItemGroup i) {
		if (!this.groupItems.contains(i)) this.groupItems.add(i);
	}
	
	public void addCategory(GroupItem c) {
		if (!this.categories.contains(c)) this.categories.add(c);
	}
}
