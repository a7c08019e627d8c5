package it.alberex.classesfree;

import java.util.ArrayList;
import java.util.List;

/**
 * parent is fixed at construction; categories starts empty.
 */
public class GroupItem extends SearchGroup {
	public List categories = new ArrayList();
	public Category parent;
	
	public GroupItem(Category parent) {
		this.parent = parent;
	}
}
