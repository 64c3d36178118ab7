/*
 * Abstract base class that declares no fields, methods or constructors of its own.
 */
package com.telvivio.aoeququ.util;

public abstract class AbstractBase {

}
