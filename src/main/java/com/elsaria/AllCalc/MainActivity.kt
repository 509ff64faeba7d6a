/*
 * Inflates activity_main and sends options-menu picks and Up presses to the NavController of
 * nav_host_fragment. A menu item whose id is a destination navigates there. Any other item, such
 * as action_clear, falls through to the default handling. Up pops the navigation back stack. Only
 * when nothing is left to pop does the fallback lambda call FragmentActivity's own onNavigateUp,
 * which returns false on the start screen.
 */
package com.elsaria.AllCalc

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.filter.BooleanFunctionAdapter

/**
 * Hosts the three screens in a NavHostFragment; the options menu opens them and holds the clear
 * action that the screens show or hide.
 */
class MainActivity : FragmentActivity() {

    /**
     * Set in onCreate and read by onNavigateUp, so Up must not be handled before onCreate has run.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        appBarConfiguration = AppBarConfiguration.Builder(R.id.nav_scical, R.id.nav_agecal, R.id.nav_cgpa)
            .setFallbackOnNavigateUpListener(BooleanFunctionAdapter { super.onNavigateUp() })
            .build()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        NavigationUI.onNavDestinationSelected(item, navController()) || super.onOptionsItemSelected(item)

    override fun onNavigateUp(): Boolean = NavigationUI.navigateUp(navController(), appBarConfiguration)

    /**
     * Looks the controller up on each call rather than keeping one.
     */
    private fun navController(): NavController = Navigation.findNavController(this, R.id.nav_host_fragment)
}
