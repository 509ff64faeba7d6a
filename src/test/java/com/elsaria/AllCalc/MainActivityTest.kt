/*
 * Launches MainActivity and checks that it starts on the scientific screen. It then moves between
 * the three screens through the options menu and checks the current destination, the result of Up,
 * and whether the clear action is visible. The companion helpers click menu items and idle the
 * main looper, and the age and CGPA tests reuse open and click to reach their screens.
 */
package com.elsaria.AllCalc

import android.os.Looper
import android.view.Window
import android.widget.TextView
import androidx.navigation.Navigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launchesOnScientificAndMenuNavigatesBetweenScreens() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
        // tvExpression belongs to the scientific screen, so finding it shows that screen is the
        // start destination.
        assertNotNull(activity.findViewById<TextView>(R.id.tvExpression))
        assertFalse(clearVisible(activity))

        open(activity, R.id.nav_agecal)
        assertEquals(R.id.nav_agecal, navController.currentDestination!!.id)
        assertFalse(clearVisible(activity))
        // Menu navigation left the scientific screen under the age screen, so Up pops back to it
        // and returns true.
        assertTrue(activity.onNavigateUp())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_scical, navController.currentDestination!!.id)

        open(activity, R.id.nav_cgpa)
        assertNotNull(activity.findViewById<TextView>(R.id.cgpa_ans))
        assertTrue(clearVisible(activity))

        open(activity, R.id.nav_scical)
        assertEquals(R.id.nav_scical, navController.currentDestination!!.id)
        // On the start screen navigating up falls through to the activity's own answer.
        assertFalse(activity.onNavigateUp())
    }

    companion object {
        /**
         * Fails the test unless the activity reports the menu click as handled.
         */
        fun open(activity: MainActivity, destination: Int) = assertTrue(click(activity, destination))

        fun click(activity: MainActivity, item: Int): Boolean {
            val handled = shadowOf(activity).clickMenuItem(item)
            shadowOf(Looper.getMainLooper()).idle()
            return handled
        }

        private fun clearVisible(activity: MainActivity): Boolean {
            // Runs only the create step of the options panel on a fresh menu, not the prepare
            // step, and reads action_clear's visibility from the result.
            val menu = RoboMenu(activity)
            activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu)
            return menu.findItem(R.id.action_clear).isVisible
        }
    }
}
