/*
 * An ArrayList of name/value pairs with overloads that wrap a string, or a long turned into
 * decimal text, so one list can feed queries, form bodies and signing.
 */
package com.sohu.changyan;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Request parameters in the order they are added; a name may appear more than once.
 */
public class CYParameters extends ArrayList<NameValuePair> {

	public void add(String name, String value) {
		add(new BasicNameValuePair(name, value));
	}

	public void add(String name, long value) {
		add(new BasicNameValuePair(name, String.valueOf(value)));
	}
}
