/*
 * Chooses which level SearchGroup.collectCams lists: countries, cities or categories.
 */
package it.alberex.classesfree;

public enum FilterType {
	country, city, category;
}
