/*
 * Gson serializer that writes each Date as a JSON number of epoch milliseconds, so one second past
 * the epoch becomes 1000.
 */
package com.zenlanor.fz.embarrassedpic.api.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 将日期序列化为毫秒时间戳
 * 
 */
public class DateSerializer implements JsonSerializer<Date>
{
	@Override
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context)
	{
		return new JsonPrimitive(Long.valueOf(src.getTime()));
	}
}
