/*
 * Copies each view id of the age and CGPA screens from the generated R.id class into a same-named
 * int constant in package app, so code there can read them as ViewIds fields.
 */
package app;

import com.elsaria.AllCalc.R;

/**
 * The view ids that the age and CGPA screens read, each the R.id of that view.
 */
public final class ViewIds {

	/**
	 * Course rows 1 to 10 each have three ids: cname, grade and credits. Rows beyond those are
	 * added at run time into the addcourselinear TableLayout and are found by tag, such as
	 * grade11, not by any id here.
	 */
	public static final int
			mButton = R.id.mButton,
			date_Picker = R.id.date_Picker,
			mDisplayWarn = R.id.mDisplayWarn,
			mDisplayYMD = R.id.mDisplayYMD,
			mDisplayHours = R.id.mDisplayHours,
			mDisplayMinutes = R.id.mDisplayMinutes,
			mDisplaySeconds = R.id.mDisplaySeconds,
			cname1 = R.id.cname1, grade1 = R.id.grade1, credits1 = R.id.credits1,
			cname2 = R.id.cname2, grade2 = R.id.grade2, credits2 = R.id.credits2,
			cname3 = R.id.cname3, grade3 = R.id.grade3, credits3 = R.id.credits3,
			cname4 = R.id.cname4, grade4 = R.id.grade4, credits4 = R.id.credits4,
			cname5 = R.id.cname5, grade5 = R.id.grade5, credits5 = R.id.credits5,
			cname6 = R.id.cname6, grade6 = R.id.grade6, credits6 = R.id.credits6,
			cname7 = R.id.cname7, grade7 = R.id.grade7, credits7 = R.id.credits7,
			cname8 = R.id.cname8, grade8 = R.id.grade8, credits8 = R.id.credits8,
			cname9 = R.id.cname9, grade9 = R.id.grade9, credits9 = R.id.credits9,
			cname10 = R.id.cname10, grade10 = R.id.grade10, credits10 = R.id.credits10,
			addcourse = R.id.addcourse,
			cgpa_display = R.id.cgpa_display,
			cgpa_ans = R.id.cgpa_ans,
			addcourselinear = R.id.addcourselinear;
}
