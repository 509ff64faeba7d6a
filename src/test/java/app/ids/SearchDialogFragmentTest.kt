/*
 * Shows a SearchDialogFragment over a MainActivity with three fruit names, types a query, waits
 * for the filtered count, clicks a row and checks what reached the listener. Robolectric runs
 * posted main-thread work only when the main looper is idled, which is why each step is followed
 * by idle(). The second pick reuses the activity and tag after the first dialog has been removed.
 */
package app.ids

import android.os.Bundle
import android.os.Looper
import android.widget.ListView
import android.widget.SearchView
import com.elsaria.AllCalc.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchDialogFragmentTest {

    private val activity = Robolectric.setupActivity(MainActivity::class.java)
    /**
     * Written by the listener as item and position; null until a pick.
     */
    private var picked: Pair<String, Int>? = null

    private fun pick(query: String, row: Int, rowsLeft: Int): SearchDialogFragment {
        val dialog = SearchDialogFragment()
        dialog.arguments = Bundle().apply { putStringArrayList(SearchDialogFragment.ITEMS, arrayListOf("Apple", "Banana", "Cherry")) }
        dialog.itemListener = SearchDialogFragment.ItemListener { item, position -> picked = item to position }
        dialog.show(activity.supportFragmentManager, "search")
        // Without this idle the dialog is not yet created and dialog would be null.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.dialog!!.findViewById<SearchView>(SearchResourceIds.search).setQuery(query, false)
        // The adapter filters on a worker thread and posts its result to the main thread.
        for (i in 0 until 100) {
            // If the count never reaches rowsLeft within 100 tries of 10 ms, the loop just ends
            // and the later assertions fail.
            if (dialog.listAdapter.count == rowsLeft) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val list = dialog.dialog!!.findViewById<ListView>(SearchResourceIds.listItems)
        list.performItemClick(null, row, row.toLong())
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun pickedItemReachesListenerAndDialogCloses() {
        // "ch" leaves only Cherry, so row 0 yields position 0, not Cherry's original index 2.
        val dialog = pick("ch", 0, 1)
        assertEquals("Cherry" to 0, picked)
        assertNull(activity.supportFragmentManager.findFragmentByTag("search"))
        assertEquals(false, dialog.dialog?.isShowing ?: false)
        // An empty query brings back all three rows, so row 1 is Banana.
        pick("", 1, 3)
        assertEquals("Banana" to 1, picked)
    }
}
