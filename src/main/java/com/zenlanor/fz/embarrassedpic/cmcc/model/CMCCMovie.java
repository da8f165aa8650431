/*
 * Holds one movie's catalogue fields as public strings and builds an instance from a JSON object.
 * Being Serializable lets a movie travel as an Intent extra, which is how the detail screen
 * receives it through getSerializableExtra.
 */
package com.zenlanor.fz.embarrassedpic.cmcc.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Description: 电影对象
 */
public class CMCCMovie implements Serializable {



	public String type;//	电影视频
	public String contentId;//	电影ID
	public String name;//	电影名称
	public String desc;//	简要描述
	public String nodeId;//	视频的栏目ID
	public String imgUrl;//	缩略图地址
	public String director;//	导演
	public String leadingActor;//	主演
	public String showTime;//	片长
	public String score;//	评分

	/**
	 * Returns null only for a null object. Each field is read with optString, so a missing key
	 * gives an empty string rather than an exception. A sparse object therefore still yields a
	 * full movie with blank fields.
	 */
	public static CMCCMovie createFromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		CMCCMovie movie = new CMCCMovie();
		movie.type = json.optString("type");
		movie.contentId = json.optString("contentId");
		movie.desc = json.optString("desc");
		movie.director = json.optString("director");
		movie.imgUrl = json.optString("imgUrl");
		movie.leadingActor = json.optString("leadingActor");
		movie.name = json.optString("name");
		movie.nodeId = json.optString("nodeId");
		movie.score = json.optString("score");
		movie.showTime = json.optString("showTime");
		return movie;
	}
	@Override
	public String toString() {
		return "CMCCMovie{" +
				"type='" + type + '\'' +
				", contentId='" + contentId + '\'' +
				", name='" + name + '\'' +
				", desc='" + desc + '\'' +
				", nodeId='" + nodeId + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", director='" + director + '\'' +
				", leadingActor='" + leadingActor + '\'' +
				", showTime='" + showTime + '\'' +
				", score='" + score + '\'' +
				'}';
	}
}
