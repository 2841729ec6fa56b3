/*
 * Declares a domain class that has no fields or methods.
 */
package com.prinelia.ekzxbwy.domain;

public class ToolsDomain {
}
