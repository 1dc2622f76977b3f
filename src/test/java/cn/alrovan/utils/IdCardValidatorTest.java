package cn.alrovan.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** An 18-character ID is valid when its last character is the weighted check character of the first 17; a 15-digit one is widened first. */
public class IdCardValidatorTest {

	@Test
	public void checkCharacterDecides() {
		IdCardValidator validator = new IdCardValidator();
		assertTrue(validator.isValid("320102198001010016"));
		assertTrue(validator.isValid("11010519491231002X"));
		assertTrue(validator.isValid("11010519491231002x"));
		assertTrue(validator.isValid("320102800101001"));
		assertFalse(validator.isValid("320102198001010017"));
		assertFalse(validator.isValid("110105194912310021"));
		assertFalse(validator.isValid("32010219800101001"));
		assertFalse(validator.isValid("3201021980010100160"));
	}

	@Test
	public void appUtilsChecksByType() {
		assertTrue(AppUtils.validateByType("11010519491231002X", AppUtils.TYPE_ID_CARD));
		assertFalse(AppUtils.validateByType("110105194912310021", AppUtils.TYPE_ID_CARD));
		assertTrue(AppUtils.validateByType("6222020200001234567", AppUtils.TYPE_BANK_CARD));
		assertTrue(AppUtils.validateByType("13800138000", AppUtils.TYPE_MOBILE));
		assertFalse(AppUtils.isNumericFileName("update"));
	}
}
