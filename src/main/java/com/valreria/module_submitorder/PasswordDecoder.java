package com.valreria.module_submitorder;

import android.util.Base64;

/**
 * The server sends the SMS code it made as "rand", Base64-encoded; this gives the code back.
 */
public class PasswordDecoder {

	public static String decode(String rand) {
		return new String(Base64.decode(rand, Base64.DEFAULT));
	}
}
