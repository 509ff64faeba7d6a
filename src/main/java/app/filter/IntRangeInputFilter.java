package app.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class IntRangeInputFilter implements InputFilter {
    public int min, max;

    public IntRangeInputFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
        	// The candidate text is the existing text with the edited span replaced by the inserted
        	// text, so 5 typed after "1" gives 15. Returning null accepts the edit and returning ""
        	// rejects it.
        	int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
			// Either order of the bounds works; a range given as 10 and 1 is treated as 1 to 10.
			boolean isInRange = max > min ? input >= min && input <= max : input >= max && input <= min;
			if (isInRange)
				return null;
		} catch (NumberFormatException nfe) { nfe.printStackTrace(); }
		return "";
	}
}
