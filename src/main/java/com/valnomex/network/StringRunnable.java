package com.valnomex.network;

/**
 * A runnable that takes a String argument.
 */
public interface StringRunnable {

	/**
	 * Receives one String value from the caller.
	 */
	public void run(String param);

}
