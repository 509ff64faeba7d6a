package app.ids;

/**
 * Contains IDs that relate to custom views
 */
public final class StyleableResourceIds {

	/**
	 * The index constant below is a position within this attribute array.
	 */
	public final static int[] SearchableSpinner = { 2130903365 };

	public final static int
			SearchableSpinner_hintText = 0;
}
