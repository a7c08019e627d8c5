package it.alberex.livecamviewfree.a;

import java.lang.reflect.Field;

import it.alberex.livecamviewfree.DrawableIds;

/**
 * The Class ResourceLookup.
 */
public class ResourceLookup{

	/**
	 * Gets the resource id.
	 *
	 * @param variableName the variable name
	 * @return the resource id
	 */
	public static int getResourceId(String variableName){
		// Reads the public static int field named variableName on DrawableIds.
		return getResourceIdFrom(variableName, DrawableIds.class);
	}
	/**
	 * Gets the resource id from.
	 *
	 * @param variableName the variable name
	 * @param c the class holding the id fields
	 * @return the resource id from, or -1 if it is not found
	 */
	public static int getResourceIdFrom(String variableName, Class c){
        try {
            Field f = c.getField(variableName);
            return f.getInt(null);
        }
        catch (Exception ignored){}
        // -1 on any failure: no such field, a field that is not accessible, or a field that is not
        // an int.
        return -1;
    }
}
