/*
 * Forwards a tap on a list row to the dialog's itemListener with the adapter item at that
 * position, then dismisses the dialog.
 */
package app.ids;

import android.view.View;
import android.widget.AdapterView;

public class SearchListItemClickListener implements AdapterView.OnItemClickListener {

	public final SearchDialogFragment dialog;

	public SearchListItemClickListener(SearchDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.itemListener.onItemPicked(dialog.listAdapter.getItem(position), position);
		dialog.getDialog().dismiss();
	}
}
