package com.evneza.Utilities;

import java.util.regex.Pattern;

/**
 * Checks the shape of an e-mail address: name@domain.tld.
 */
public class EmailValidator {

	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public boolean validate(String email) {
		return EMAIL.matcher(email).matches();
	}
}
