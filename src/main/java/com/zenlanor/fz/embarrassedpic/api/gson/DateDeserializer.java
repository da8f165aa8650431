/*
 * Gson adapter that turns a JSON number into a Date, read as milliseconds, or parses text in the
 * fixed pattern.
 */
package com.zenlanor.fz.embarrassedpic.api.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将毫秒时间戳（或 yyyy-MM-dd HH:mm:ss 文本）反序列化为日期
 */
public class DateDeserializer implements JsonDeserializer<Date>
{
	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException
	{
		JsonPrimitive primitive = json.getAsJsonPrimitive();
		if (primitive.isNumber())
		{
			// Example: 1000 becomes one second after the epoch.
			return new Date(primitive.getAsLong());
		}
		try
		{
			// SimpleDateFormat keeps mutable state, so a new one is built per call rather than
			// shared; the text is read in the device's default time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(primitive.getAsString());
		}
		catch (ParseException e)
		{
			throw new JsonParseException(e);
		}
	}
}
