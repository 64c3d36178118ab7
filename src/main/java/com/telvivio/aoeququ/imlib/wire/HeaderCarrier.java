/*
 * Holds the header of an outgoing packet; packet body classes extend it and set header in their
 * constructors.
 */
package com.telvivio.aoeququ.imlib.wire;

public class HeaderCarrier {
	public Header header;
}
