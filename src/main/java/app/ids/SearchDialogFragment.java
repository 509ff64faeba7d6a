/*
 * Builds an AlertDialog around a SearchView and a ListView, with an ArrayAdapter over the ITEMS
 * string list from the fragment arguments. Each change of the query text filters that adapter. Row
 * clicks go to a SearchListItemClickListener that holds this fragment. listAdapter stays null
 * until onCreateDialog runs.
 */
package app.ids;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a search view over a list of items. The items come in the arguments under ITEMS;
 * the picked item goes to itemListener.
 */
public class SearchDialogFragment extends DialogFragment {

	/**
	 * Key of the items list. requireArguments throws unless the arguments were set before the
	 * dialog is created.
	 */
	public static final String ITEMS = "items";

	public interface ItemListener {
		void onItemPicked(String item, int position);
	}

	public ItemListener itemListener;
	public ArrayAdapter<String> listAdapter;

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(requireContext()).inflate(LayoutResourceIds.searchable_list_dialog, null);
		listAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
				requireArguments().getStringArrayList(ITEMS));
		ListView list = view.findViewById(SearchResourceIds.listItems);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new SearchListItemClickListener(this));
		SearchView search = view.findViewById(SearchResourceIds.search);
		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves a submitted query to the SearchView's default handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Filtering runs asynchronously. Afterwards, row positions count within the
				// filtered list, not the original one.
				listAdapter.getFilter().filter(newText);
				return true;
			}
		});
		return new AlertDialog.Builder(requireContext()).setView(view).create();
	}
}
