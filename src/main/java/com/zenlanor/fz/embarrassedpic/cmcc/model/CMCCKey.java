/*
 * Copies every top-level name of a JSON object into a public string map, one entry per name.
 * createFromJson returns null for null input instead of an empty key.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * @Description: 密钥对象, the name/value pairs of a key string read by CMCCMovieParser.parseKey
 */
public class CMCCKey implements Serializable {

	public HashMap<String, String> values = new HashMap<String, String>();

	public static CMCCKey createFromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		CMCCKey key = new CMCCKey();
		Iterator<String> names = json.keys();
		while (names.hasNext()) {
			String name = names.next();
			key.values.put(name, json.optString(name));
		}
		return key;
	}
}
