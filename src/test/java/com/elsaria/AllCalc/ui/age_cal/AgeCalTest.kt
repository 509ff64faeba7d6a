/*
 * Opens the age screen under UTC, sets the DatePicker, clicks mButton and reads the five text
 * views in order: warning, years-months-days, hours, minutes and seconds. Expected text is derived
 * from today with java.time, so the checks hold on any run date. The default zone is put back
 * after each test.
 */
package com.elsaria.AllCalc.ui.age_cal

import android.widget.DatePicker
import android.widget.TextView
import com.elsaria.AllCalc.MainActivity
import com.elsaria.AllCalc.MainActivityTest
import com.elsaria.AllCalc.R
import java.time.LocalDate
import java.time.Period
import java.time.temporal.ChronoUnit
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgeCalTest {

    private lateinit var activity: MainActivity
    /**
     * Read when the instance is built, before the Before method switches to UTC, so restoreZone
     * puts back the zone the run started with.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun openAgeScreen() {
        // Whole days make whole hours only where no clock change falls between the two dates.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        activity = Robolectric.setupActivity(MainActivity::class.java)
        MainActivityTest.open(activity, R.id.nav_agecal)
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun calculate(date: LocalDate) {
        // DatePicker months count from 0, so a monthValue of 3 for March is passed as 2.
        activity.findViewById<DatePicker>(R.id.date_Picker).updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        activity.findViewById<TextView>(R.id.mButton).performClick()
    }

    private fun shown() = listOf(R.id.mDisplayWarn, R.id.mDisplayYMD, R.id.mDisplayHours, R.id.mDisplayMinutes, R.id.mDisplaySeconds)
        .map { activity.findViewById<TextView>(it).text.toString() }

    @Test
    fun birthDateGivesAgeAndTimeSinceBirth() {
        val today = LocalDate.now()
        // minusMonths clamps to a month's last day, so the span back to today need not be exactly
        // 2 years, 3 months and 4 days. The expected text therefore comes from Period.between.
        val birth = today.minusYears(2).minusMonths(3).minusDays(4)
        calculate(birth)
        val age = Period.between(birth, today)
        // Whole days times 24. With 100 days this gives 2400 hours, 144000 minutes and 8640000
        // seconds.
        val hours = ChronoUnit.DAYS.between(birth, today) * 24
        assertEquals(listOf("",
            "${age.years} Year(s), ${age.months} Month(s), ${age.days} day(s)",
            "= $hours Hour(s)", "= ${hours * 60} Minute(s)", "= ${hours * 3600} Second(s)"), shown())
    }

    @Test
    fun todayOrFutureDateWarnsAndEmptiesResults() {
        // A valid date first fills every result, so empty fields after the next date show that
        // they were cleared.
        calculate(LocalDate.now().minusYears(1))
        calculate(LocalDate.now())
        assertEquals(listOf(activity.getString(R.string.age_warn_bday), "", "", "", ""), shown())
        calculate(LocalDate.now().minusYears(1))
        calculate(LocalDate.now().plusDays(1))
        assertEquals(listOf(activity.getString(R.string.age_warn_future), "", "", "", ""), shown())
    }
}
