/*
 * Stand-in for the outside image-loader library class lib.image.loader.core.model.ImageInfo (no
 * registry serves it): what a finished load tells its listener besides the bitmap.
 */
package lib.image.loader.core.model;

public class ImageInfo {

	/** The URL the picture was loaded from. */
	public final String url;

	public ImageInfo(String url) {
		this.url = url;
	}
}
