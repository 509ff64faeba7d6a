package app.ids;

/**
 * Contains ids that relate to layouts
 */
public final class LayoutResourceIds {

	/**
	 * This must match the generated id of the searchable list dialog layout.
	 */
	public final static int searchable_list_dialog = 2131427426;
}
