/*
 * Turns response strings into CMCCMovie objects or a CMCCKey. Every method returns null on empty
 * input and prints, rather than throws, parse errors. parseMovieList also stores the server's
 * total in the static contentCount, which all callers share until the next list parse.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMCCMovieParser {

    /**
     * Keeps its previous value when a parse fails before the contentCount key is read.
     */
    public static int contentCount;

    public static CMCCMovie parseMovieDetail(String result){
        if (TextUtils.isEmpty(result)){
            return null;
        }
        CMCCMovie movie = null;
        try {
            JSONObject json = new JSONObject(result);
            movie =  CMCCMovie.createFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return movie;
    }

    public static ArrayList<CMCCMovie> parseMovieList(String result) {
        if (TextUtils.isEmpty(result)){
            return null;
        }
        ArrayList<CMCCMovie> movies = new ArrayList<CMCCMovie>();
        try {
            JSONObject json = new JSONObject(result);
            // getInt throws when the key is missing or not numeric, so such a response yields an
            // empty list.
            contentCount = json.getInt("contentCount");
            JSONArray jsonArray = json.getJSONArray("resultList");
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CMCCMovie movie =  CMCCMovie.createFromJson(jsonObject);
                if (movie != null)
                    movies.add(movie);
            }
        } catch (JSONException e) {
            // A failure partway through the array returns the movies parsed before it, not null.
            e.printStackTrace();
        }
        return movies;
    }



    public static CMCCKey parseKey(String key){
        if (TextUtils.isEmpty(key)){
            return null;
        }
        try {
            // Escaped quotes are stripped first; removing bare quotes first would leave the
            // backslashes behind.
            key = key.replace("\\\"","").replace("\"","");
            JSONObject json = new JSONObject(key);
            return CMCCKey.createFromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
