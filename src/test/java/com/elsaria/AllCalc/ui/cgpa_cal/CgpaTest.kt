/*
 * Opens the CGPA screen in an activity built through an ActivityController so the test can
 * recreate it. It fills grade and credit fields, then clicks cgpa_display and reads cgpa_ans. The
 * tests cover the weighted average, values and added rows surviving a rebuilt view and a recreated
 * activity until the clear action, and the input filter on grade and credits.
 */
package com.elsaria.AllCalc.ui.cgpa_cal

import android.os.Looper
import android.text.SpannedString
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import androidx.navigation.Navigation
import app.filter.IntRangeInputFilter
import com.elsaria.AllCalc.MainActivity
import com.elsaria.AllCalc.MainActivityTest
import com.elsaria.AllCalc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CgpaTest {

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Reads the controller on each access, so after recreate it returns the new activity rather
     * than the destroyed one.
     */
    private val activity get() = controller.get()

    @Before
    fun openCgpaScreen() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        MainActivityTest.open(activity, R.id.nav_cgpa)
    }

    private fun field(id: Int) = activity.findViewById<EditText>(id)

    /**
     * Rows added at run time carry tags made of the field name and row number, starting at 11.
     */
    private fun added(tag: String) = activity.findViewById<TableLayout>(R.id.addcourselinear).findViewWithTag<EditText>(tag)

    private fun calculate(): String {
        activity.findViewById<TextView>(R.id.cgpa_display).performClick()
        return activity.findViewById<TextView>(R.id.cgpa_ans).text.toString()
    }

    @Test
    fun weightedAverageOfCompleteRows() {
        // With no row that has both grade and credits, the result is 0.0.
        assertEquals("0.0", calculate())
        field(R.id.grade1).setText("8")
        field(R.id.credits1).setText("3")
        field(R.id.grade2).setText("6")
        field(R.id.credits2).setText("4")
        field(R.id.grade3).setText("9")
        // Row 3 lacks credits and is left out: (8*3 + 6*4) / (3 + 4) = 48 / 7, shown as 6.857143.
        assertEquals("6.857143", calculate())
        assertEquals("Details Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedValuesAndAddedRowsComeBackUntilCleared() {
        field(R.id.cname1).setText("Maths")
        field(R.id.grade1).setText("8")
        field(R.id.credits1).setText("3")
        // Adds row 11, whose fields are then found by tag.
        activity.findViewById<TextView>(R.id.addcourse).performClick()
        added("grade11").setText("6")
        added("credits11").setText("4")
        assertEquals("6.857143", calculate())

        // back from a screen opened over it, the same fragment builds a new view
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.nav_agecal)
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The course name and the result carry over to the rebuilt view.
        assertEquals("Maths", field(R.id.cname1).text.toString())
        assertEquals("6.857143", calculate())

        MainActivityTest.open(activity, R.id.nav_scical)
        MainActivityTest.open(activity, R.id.nav_cgpa)
        // After leaving and reopening the screen, recreate destroys and rebuilds the activity. The
        // name, the added row and the result must all survive this.
        controller.recreate()
        assertEquals("Maths", field(R.id.cname1).text.toString())
        assertEquals("4", added("credits11").text.toString())
        assertEquals("6.857143", calculate())

        // Clear is handled by the screen and empties fields in place, added ones included. After
        // reopening, the added row is gone.
        assertEquals(true, MainActivityTest.click(activity, R.id.action_clear))
        assertEquals("Removed all", ShadowToast.getTextOfLatestToast())
        assertEquals("", field(R.id.grade1).text.toString())
        assertEquals("", added("grade11").text.toString())
        MainActivityTest.open(activity, R.id.nav_scical)
        MainActivityTest.open(activity, R.id.nav_cgpa)
        assertNull(added("grade11"))
        assertEquals("", field(R.id.cname1).text.toString())
    }

    @Test
    fun gradeAndCreditsTakeOnlyOneToTen() {
        // Grade takes only 1 to 10. A 0 is refused, and a second 1 that would make 11 is refused.
        // A 0 after 1 gives 10, and replacing 10 with 5 is kept. cname has no such filter.
        field(R.id.grade1).text.append("0")
        assertEquals("", field(R.id.grade1).text.toString())
        field(R.id.grade1).text.append("1")
        field(R.id.grade1).text.append("1")
        assertEquals("1", field(R.id.grade1).text.toString())
        field(R.id.grade1).text.append("0")
        assertEquals("10", field(R.id.grade1).text.toString())
        field(R.id.grade1).text.replace(0, 2, "5")
        assertEquals("5", field(R.id.grade1).text.toString())
        field(R.id.cname1).text.append("0")
        assertEquals("0", field(R.id.cname1).text.toString())

        // Bounds are given high first, yet the filter still works as 1 to 10. It returns null to
        // keep 5, and "" to drop the 1 that would make 11 and the non-digit x.
        val reversed = IntRangeInputFilter("10", "1")
        assertNull(reversed.filter("5", 0, 1, SpannedString(""), 0, 0))
        assertEquals("", reversed.filter("1", 0, 1, SpannedString("1"), 1, 1))
        assertEquals("", reversed.filter("x", 0, 1, SpannedString(""), 0, 0))
    }
}
