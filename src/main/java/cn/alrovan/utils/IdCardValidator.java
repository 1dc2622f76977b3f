package cn.alrovan.utils;

public class IdCardValidator {

	/**
	 * Weight i multiplies digit i of the first 17 characters.
	 */
	final int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4,
			2, 1 };
	final int[] checkCodes = { 1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2 };
	/**
	 * Shared scratch array, so one instance must not be used by two threads at once.
	 */
	private int[] digits = new int[18];

	/**
	 * Input is upper-cased so a trailing "x" matches "X". A 15-digit number gets the century and
	 * its computed check character. Any non-digit among the first 17 characters makes
	 * Integer.valueOf throw.
	 */
	public boolean isValid(String code) {
		boolean result = false;
		code = code.toUpperCase();
		if (code.length() == 15) {
			code = insertCentury(code);
			code += computeCheckChar(code);
		}
		if (code.length() == 18) {
			String check = code.substring(17, 18);
			if (check.equals(computeCheckChar(code))) {
				result = true;
			}
		}
		return result;
	}

	public String insertCentury(String idCard) {
		StringBuffer sb = new StringBuffer(idCard);
		sb.insert(6, "19");
		return sb.toString();
	}

	public String computeCheckChar(String idCard) {
		int check = 0;

		if (idCard.length() == 18) {
			idCard = idCard.substring(0, 17);
		}
		if (idCard.length() == 17) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				String k = idCard.substring(i, i + 1);
				this.digits[i] = Integer.valueOf(k).intValue();
			}

			for (int i = 0; i < 17; i++) {
				sum += this.weights[i] * this.digits[i];
			}

			check = sum % 11;
		}

		// A remainder of 2 returns "X", so index 2 of checkCodes is never read. Example: sum 100
		// gives 100 % 11 = 1, which maps to "0".
		return ((check == 2) ? "X" : String.valueOf(this.checkCodes[check]));
	}
}
