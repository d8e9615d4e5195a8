package com.evneza.Utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.EditText;

/** The log-in form's rules: names and passwords of four or more characters, and the e-mail shape. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

	private static boolean valid(String text) {
		EditText et = new EditText(RuntimeEnvironment.getApplication());
		et.setText(text);
		return new Validators("not valid").isValid(et);
	}

	@Test
	public void namesAndPasswordsNeedFourCharactersAddressesANameAtADomainWithASuffix() {
		assertFalse(valid(""));
		assertFalse(valid("abc"));
		assertTrue(valid("abcd"));
		assertTrue(valid("Ελένη"));

		EmailValidator email = new EmailValidator();
		assertTrue(email.validate("maria@example.org"));
		assertTrue(email.validate("maria.k+films@mail.example.co"));
		assertFalse(email.validate("mariaexample.org"));
		assertFalse(email.validate("maria@example"));
		assertFalse(email.validate("maria@example.o"));
		assertFalse(email.validate("maria k@example.org"));
		assertFalse(email.validate(""));
	}
}
