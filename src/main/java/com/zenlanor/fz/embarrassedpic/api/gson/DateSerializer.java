package com.zenlanor.fz.embarrassedpic.api.gson;

import com.b.a.m;
import com.b.a.r;
import com.b.a.s;
import com.b.a.t;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 将日期序列化为毫秒时间戳
 * 
 */
public class DateSerializer implements t<Date>
{
	@Override
	public m serialize(Date src, Type typeOfSrc, s context)
	{
		// A null src throws NullPointerException here; the value passed on is getTime()
		// milliseconds.
		return new r(Long.valueOf(src.getTime()));
	}
}
