package it.alberex.classesfree;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup extends SearchGroup {
	public List categories = new ArrayList();
	public List groupItems = new ArrayList();
	
	/**
	 * contains uses equals, so an item that is already present is not added again.
	 */
	public void addGroupItem(GroupItem i) {
		if (!this.groupItems.contains(i)) this.groupItems.add(i);
	}
	
	public void addCategory(Category c) {
		if (!this.categories.contains(c)) this.categories.add(c);
	}
}
