package com.telvivio.aoeququ.util;

/**
 * The 16-bit sequence a request carries in the header's reserved field; the server echoes it in
 * the reply. 0 is left to pushes, so the sequence runs 1..32767 and starts over at 1.
 */
public final class RequestSequence {

	private static RequestSequence instance;

	private short sequence = 0;

	private RequestSequence() {
	}

	public static synchronized RequestSequence getInstance() {
		if (instance == null) {
			instance = new RequestSequence();
		}
		return instance;
	}

	public synchronized short nextSequence() {
		if (sequence == Short.MAX_VALUE) {
			sequence = 0;
		}
		sequence++;
		return sequence;
	}
}
