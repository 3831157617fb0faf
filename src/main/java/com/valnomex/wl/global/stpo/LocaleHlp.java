package com.valnomex.wl.global.stpo;

import java.util.Locale;

/**
 * Gives the device locale as sent in the backend request headers, e.g. "sv_SE".
 */
public class LocaleHlp {
	public static String getLocaleString() {
		return Locale.getDefault().toString();
	}
}
