/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenlanor.fz.embarrassedpic;

public final class AppConstants
{
}
