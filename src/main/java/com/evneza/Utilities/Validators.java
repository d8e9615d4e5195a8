package com.evneza.Utilities;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * Accepts the field only when it holds four or more characters. An empty field fails.
 */
public class Validators extends Validator {
	  public Validators(String _customErrorMessage) {
	    super(_customErrorMessage);
	  }

	  // Override the isValid method
	  @Override
	  public boolean isValid(EditText et) {
	    // Return true if the value is 4 characters or longer
	    return et.length() >= 4;
	  }

	}
