/*
 * Empty base type that the response holder classes extend.
 */
package com.telvivio.aoeququ.imlib.wire;

public class BodyBase {
}
