/*
 * Static helpers shared by the request classes. encodeParams builds both GET queries and form
 * bodies, and decodeGetParams parses a query back into pairs. The signature sorts a copy of the
 * pairs, encodes them, and computes HMAC-SHA1 keyed with the secret.
 */
package com.sohu.changyan.util;

import android.net.Uri;
import android.util.Base64;

import com.sohu.changyan.CYParameters;

import java.util.Collections;
import java.util.Comparator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;

/**
 * URL, query and signing helpers of the comment client.
 */
public class CYUtil {

	/** Base URL of the comment service, ending in "api/": the setting cy_api_url, set by CommentApi.init. */
	public static String API_URL;

	/**
	 * url + "?" + the encoded parameters, or url alone when there are none.
	 */
	public static String getGetURL(String url, CYParameters params) {
		return params.isEmpty() ? url : url + "?" + encodeParams(params);
	}

	/**
	 * "a=1&b=x%20y": names and values percent-encoded as UTF-8, in list order. Also the body of a
	 * form POST.
	 */
	public static String encodeParams(CYParameters params) {
		StringBuilder query = new StringBuilder();
		for (NameValuePair param : params) {
			if (query.length() > 0) {
				query.append('&');
			}
			// Uri.encode writes a space as %20, not +, and leaves unreserved characters unchanged.
			query.append(Uri.encode(param.getName())).append('=').append(Uri.encode(param.getValue()));
		}
		return query.toString();
	}

	/**
	 * Splits "a=1&b=x+y" into its decoded pairs; a pair without "=" gets an empty value.
	 */
	public static CYParameters decodeGetParams(String query) {
		CYParameters params = new CYParameters();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			// '+' becomes a space before decoding, so a literal plus must arrive as %2B; for
			// example, "b=x+y%2B" gives b = "x y+". An empty query yields one pair with an empty
			// name and an empty value.
			params.add(Uri.decode(name.replace('+', ' ')), Uri.decode(value.replace('+', ' ')));
		}
		return params;
	}

	/**
	 * Base64 HMAC-SHA1, keyed with the client secret, of the parameters sorted by name and encoded
	 * as a query string.
	 */
	public static String hmacSha1Validate(CYParameters params, String secret) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
			// Sorting first makes the signature independent of insertion order; for example, pairs
			// b=2 and a=1 are both signed as "a=1&b=2".
			byte[] sign = mac.doFinal(encodeParams(sortParameters(params)).getBytes("UTF-8"));
			return Base64.encodeToString(sign, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A copy sorted by name; pairs with the same name keep their order.
	 */
	public static CYParameters sortParameters(CYParameters params) {
		CYParameters sorted = new CYParameters();
		sorted.addAll(params);
		// Names compare by UTF-16 code unit, so "Z" sorts before "a"; the input list is left
		// unchanged.
		Collections.sort(sorted, new Comparator<NameValuePair>() {
			public int compare(NameValuePair a, NameValuePair b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return sorted;
	}
}
