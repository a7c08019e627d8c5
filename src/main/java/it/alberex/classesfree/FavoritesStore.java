package it.alberex.classesfree;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Favorites are stored as camera names, each followed by "_", for example "a_b_". A name that
 * contains "_" cannot be read back as itself.
 */
public class FavoritesStore {
	private List favorites = new ArrayList();
	
	/**
	 * Needs CamRegistry.activity and allCams to be ready, since stored names are resolved against
	 * allCams right away.
	 */
	public FavoritesStore() {
		SharedPreferences favorites = CamRegistry.activity.getSharedPreferences("Favorites", Context.MODE_PRIVATE);
		String tmpFavs = favorites.getString("CamFavorites", "");
		this.loadFavorites(tmpFavs);
	}
	
	/**
	*Loads the favorites string, splitting it on "_" and looking up each name in the camera list.
	*@param favs the stored favorites string*/
	private void loadFavorites(String favs) {
		// split drops the trailing empty piece. Empty pieces and names that no camera has are
		// skipped, and duplicates are kept only once.
		String[] favList = favs.split("_");
		outer:
		for (String fav : favList) {
			if (fav.length() > 0) {
				for (Iterator iterator = CamRegistry.allCams.iterator() ; iterator.hasNext();) {
					CameraInfo next = (CameraInfo) iterator.next();
					if (next.name.equals(fav)) {
						if (!this.favorites.contains(next)) this.favorites.add(next);
						continue outer;
					}
				}
			}
		}
	}
	
	/**
	*Saves the favorites string to the preferences.
	*@return true on save, false on error*/
	private boolean saveFavorites() {
		SharedPreferences favorites = CamRegistry.activity.getSharedPreferences("Favorites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = favorites.edit();
		String newFavs = "";
		
		for (Iterator iterator = this.favorites.iterator(); iterator.hasNext();) {
			CameraInfo camera = (CameraInfo) iterator.next();
			newFavs += camera.name + "_";
		}
		// commit writes at once and reports success. On failure the list in memory keeps the
		// change anyway.
		editor.putString("CamFavorites", newFavs);
		return editor.commit();
	}
	
	/**
	*@return the list of favorite cameras*/
	public List getFavorites() {
		// Returns the live list, so callers see later changes.
		return this.favorites;
	}
	
	/**
	*Tests if a camera is a favorite.
	*@param camera the camera to test
	*@return true if it is a favorite, false if not*/
	public boolean isFavorite(CameraInfo camera) {
		return this.favorites.contains(camera);
	}
	
	/**
	*Adds a favorite.
	*@param camera the camera to add to favorites
	*@return true on save, false if already present or on error*/
	public boolean addFavorite(CameraInfo camera) {
		if (this.favorites.contains(camera)) return false;
		this.favorites.add(camera);
		return this.saveFavorites();
	}
	
	/**
	*Removes a favorite.
	*@param camera the camera to remove from favorites
	*@return true on save, false if not present or on error*/
	public boolean removeFavorite(CameraInfo camera) {
		if (!this.favorites.contains(camera)) return false;
		this.favorites.remove(camera);
		return this.saveFavorites();
	}
}
