/*
 * Limits edits to one decimal separator (dot or comma), a maximum count of digits after it, and no
 * second leading zero; returning "" rejects the insertion and null keeps it.
 */
package app.image;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {

	public final int maxDecimalDigits;

	public DecimalDigitsInputFilter(int maxDecimalDigits) {
		this.maxDecimalDigits = maxDecimalDigits;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		int dotPlace = -1;
		int len = dest.length();

		for (int i = 0; i < len; i++) {
			char c = dest.charAt(i);
			if (c == '.' || c == ',') {
				dotPlace = i;
				break;
			}
		}

		if (dotPlace >= 0) {
			if (source.equals(".") || source.equals(",")) {
				return "";
			}
			if (dend <= dotPlace) {
				return null;
			}

			// Counted before insertion and including the separator: with 2 allowed, "1.2" gives 2
			// and accepts, while "1.23" gives 3 and rejects.
			if (len - dotPlace > maxDecimalDigits) {
				return "";
			}
		}

		if (source.equals("0")) {
			if (dest.length() == 1) {
				if (dest.charAt(0) == '0') {
					return "";
				}
			}
		}

		return null;
	}
}
