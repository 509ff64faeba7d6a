package app.ids;

/**
 * Contains ids that relate to views of search view
 */
public final class SearchResourceIds {

	/**
	 * These must match the generated resource ids of the app build.
	 */
	public static final int
			search = 2131231005,
			listItems = 2131230917;
}
