/*
 * Works out a person's age from a date picked in this fragment's layout. A button click reads the
 * picker and today's calendar date, then measures the span between the two midnights as totals of
 * hours, minutes and seconds. It gets years, months and days from java.time Period, or from
 * Joda-Time when java.time classes are missing at run time. The results, or a warning, go into
 * text views found through findCachedView, whose cache lasts for one view lifetime.
 */
package com.elsaria.AllCalc.ui.age_cal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ViewIds;

import com.elsaria.AllCalc.R;

import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class AgeCal extends Fragment {

	public HashMap<Integer, View> viewCache;

	/**
	 * This is only called because onCreate() calls setHasOptionsMenu(true).
	 */
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Make the clear action invisible
		menu.findItem(R.id.action_clear).setVisible(false);
	}

	/**
	 * Finds a view of this fragment's layout by id and caches it.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findCachedView(int id) {
		// The cache is created on first use and emptied by onDestroyView(), so ids are looked up
		// again after the view is recreated.
		if (viewCache == null) {
			viewCache = new HashMap<>();
		}
		View view = viewCache.get(id);
		if (view == null) {
			View root = getView();
			// Before onCreateView() or after onDestroyView() there is no root, so null is returned
			// and nothing is cached.
			if (root == null) {
				return null;
			}
			view = root.findViewById(id);
			viewCache.put(id, view);
		}
		return (T) view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (viewCache != null) {
			viewCache.clear();
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_agecal, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {

		// This lookup succeeds because getView() already returns the inflated layout by the time
		// onViewCreated() runs.
		Button mButton = this.findCachedView(ViewIds.mButton);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePicker datePicker = findCachedView(ViewIds.date_Picker);
				int b_year, b_month, b_day;
				b_year = datePicker.getYear();
				// DatePicker months start at 0, so one is added to get the 1 to 12 range that
				// LocalDate.of expects.
				b_month = datePicker.getMonth() + 1;
				b_day = datePicker.getDayOfMonth();
				// Date counts years from 1900 and months from 0
				Date mBday = new Date(b_year - 1900, b_month - 1, b_day);

				int n_year, n_month, n_day;
				int n_hour, n_minute, n_second;

				Calendar calendar = Calendar.getInstance();
				Date today = calendar.getTime();

				n_year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH is also 0-based and is shifted the same way, so both dates are
				// compared in the same units.
				n_month = calendar.get(Calendar.MONTH) + 1;
				n_day = calendar.get(Calendar.DAY_OF_MONTH);
				Date mTodaysDate = new Date(n_year - 1900, n_month - 1, n_day);

				n_hour = calendar.get(Calendar.HOUR_OF_DAY);
				n_minute = calendar.get(Calendar.MINUTE);
				n_second = calendar.get(Calendar.SECOND);

				// A daylight saving change between the two midnights is taken out, so the span is
				// a whole number of days.
				long tmillis = mTodaysDate.getTime() - mBday.getTime() + (mBday.getTimezoneOffset() - mTodaysDate.getTimezoneOffset()) * 60000L;
				// Integer division truncates at each step, but the span is whole days, so every
				// total is exact: one day gives 86400 seconds, 1440 minutes and 24 hours.
				long tseconds = (tmillis / 1000);
				long tminutes = tseconds / 60;
				long thours = (tminutes / 60);

				Integer rN_years = null;
				Integer rN_months = null;
				Integer rN_days = null;
				long rN_hours = thours;
				long rN_mins = tminutes;
				long rN_seconds = tseconds;

				try {
					if (false) {
						// lets javac accept the ClassNotFoundException handler below
						throw new ClassNotFoundException();
					}
					LocalDate birthday = LocalDate.of(b_year, b_month, b_day);

					// current date
					LocalDate now = LocalDate.of(n_year, n_month, n_day);
					Period diff = Period.between(birthday, now);

					if (null != diff) {
						rN_years = diff.getYears();
						rN_months = diff.getMonths();
						rN_days = diff.getDays();
					}
				} catch (NoClassDefFoundError e) {
					// Joda fieldDifference subtracts each field on its own, so fields can be
					// negative. If years are 10, months -1 and days -10, the months step gives 9
					// years and 11 months. The days step then gives 21 days and 10 months, using a
					// fixed 31-day month.
					int rNY;
					int rNM;
					int rND;
					org.joda.time.Period nd = org.joda.time.Period.fieldDifference(
							new org.joda.time.LocalDate(b_year, b_month, b_day),
							new org.joda.time.LocalDate(n_year, n_month, n_day)
					);
					rNY = nd.getYears();
					rNM = nd.getMonths();
					if (rNM < 0) {
						rNM = rNM + 12;
						rNY = rNY - 1;
					}
					rND = nd.getDays();
					if (rND < 0) {
						rND = rND + 31;
						rNM = rNM - 1;
					}

					// Borrowing a day can push months below zero again, so they wrap once more.
					if (rNM < 0) {
						rNM = rNM + 12;
						if (rNY == 0) {
							// less than a year old, years stay at zero
						} else
							rNY = rNY - 1;
					}
					rN_years = rNY;
					rN_months = rNM;
					rN_days = rND;
				} catch (ClassNotFoundException e) {
					// Same fallback as the NoClassDefFoundError branch above, so a change to one
					// must be copied to the other.
					int rNY;
					int rNM;
					int rND;
					org.joda.time.Period nd = org.joda.time.Period.fieldDifference(
							new org.joda.time.LocalDate(b_year, b_month, b_day),
							new org.joda.time.LocalDate(n_year, n_month, n_day)
					);
					rNY = nd.getYears();
					rNM = nd.getMonths();
					if (rNM < 0) {
						rNM = rNM + 12;
						rNY = rNY - 1;
					}
					rND = nd.getDays();
					if (rND < 0) {
						rND = rND + 31;
						rNM = rNM - 1;
					}

					if (rNM < 0) {
						rNM = rNM + 12;
						if (rNY == 0) {
							// less than a year old, years stay at zero
						} else
							rNY = rNY - 1;
					}
					rN_years = rNY;
					rN_months = rNM;
					rN_days = rND;
				}

				// Compares year, then month, then day, so today counts as on or after the
				// birthday.
				if (n_year > b_year
						|| (n_year == b_year && (n_month > b_month
						|| (n_month == b_month && n_day >= b_day)))) {
					// A birthday of today gives a zero span, so the same-day warning is shown
					// instead of zero totals.
					if (n_year != b_year ||
							n_month != b_month ||
							n_day != b_day) {
						TextView dWarn = findCachedView(ViewIds.mDisplayWarn);
						dWarn.setText("");

						TextView dYMD = findCachedView(ViewIds.mDisplayYMD);
						dYMD.setText("" + rN_years + " Year(s), " +
								rN_months + " Month(s), " + rN_days + " day(s)");

						TextView dHours = findCachedView(ViewIds.mDisplayHours);
						dHours.setText("= " + rN_hours + " Hour(s)");

						TextView dMinutes = findCachedView(ViewIds.mDisplayMinutes);
						dMinutes.setText("= " + rN_mins + " Minute(s)");

						TextView dSeconds = findCachedView(ViewIds.mDisplaySeconds);
						dSeconds.setText("= " + rN_seconds + " Second(s)");
					} else {
						// Every result view is cleared here so that numbers from an earlier click
						// don't stay beside the warning.
						TextView dWarn = findCachedView(ViewIds.mDisplayWarn);
						dWarn.setText(R.string.age_warn_bday);

						TextView dYMD = findCachedView(ViewIds.mDisplayYMD);
						dYMD.setText("");

						TextView dHours = findCachedView(ViewIds.mDisplayHours);
						dHours.setText("");

						TextView dMinutes = findCachedView(ViewIds.mDisplayMinutes);
						dMinutes.setText("");

						TextView dSeconds = findCachedView(ViewIds.mDisplaySeconds);
						dSeconds.setText("");
					}
				} else {
					// A future birthday would give negative totals, so only the warning is shown.
					TextView dWarn = findCachedView(ViewIds.mDisplayWarn);
					dWarn.setText(R.string.age_warn_future);

					TextView dYMD = findCachedView(ViewIds.mDisplayYMD);
					dYMD.setText("");

					TextView dHours = findCachedView(ViewIds.mDisplayHours);
					dHours.setText("");

					TextView dMinutes = findCachedView(ViewIds.mDisplayMinutes);
					dMinutes.setText("");

					TextView dSeconds = findCachedView(ViewIds.mDisplaySeconds);
					dSeconds.setText("");
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
}
