/*
 * Defines cache levels as bit flags, MEM 1, STORE 2 and NETWORK 4, with DEFAULT as their union;
 * lookups by number match whole values only.
 */
package com.zenlanor.fz.embarrassedpic.api;

public enum CacheLevel{

	/**
	 * DEFAULT reads the earlier constants' values, so it must stay declared after them; 1|2|4
	 * gives 7.
	 */
	MEM(1), STORE(2), NETWORK(4), DEFAULT(MEM.value|STORE.value|NETWORK.value);

	/**
	 * 级别代码
	 * */
	private Integer value;

	/**
	 * @param v
	 *            值
	 * */
	private CacheLevel(Integer v) {
		this.value = v;
	}

	/**
	 * 判断是否可用的请求模式
	 * 
	 * @param v
	 *            缓存级别
	 * @return 可用性
	 */
	public static boolean isValue(Integer v) {
		boolean r = false;
		for (CacheLevel i : CacheLevel.values()) {
			if (i.getValue().equals(v)) {
				r = true;
				break;
			}
		}
		return r;
	}

	/**
	 * 根据值获取请求模式
	 * 
	 * @param v
	 *            缓存级别
	 * @return 对应的请求模式，不存在时返回null
	 */
	public static CacheLevel valueOf(Integer v) {
		// Only 1, 2, 4 and 7 are found; a mix such as 3 or a null returns null, and isValue gives
		// false for the same inputs.
		CacheLevel r = null;
		for (CacheLevel i : CacheLevel.values()) {
			if (i.getValue().equals(v)) {
				r = i;
				break;
			}
		}
		return r;
	}

	/**
	 * @return 请求值
	 * */
	public final Integer getValue() {
		return this.value;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName()).append("{");
		sb.append("value=").append(value);
		sb.append("}");
		return sb.toString();
	}
}
