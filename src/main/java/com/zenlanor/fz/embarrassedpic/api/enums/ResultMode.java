/*
 * Five result modes, each tied to an Integer code from 0 to 4. The static lookups scan values() in
 * declaration order to check a code or map it back to its constant.
 */
package com.zenlanor.fz.embarrassedpic.api.enums;

/**
 * 答案枚举类
 *
 */
public enum ResultMode
{
	/**
	 * 不做任何操作
	 */
	DO_NOT(0),
	/**
	 * 下一个
	 */
	NES(1),
	/**
	 * 完成
	 */
	DONE(2),
	/**
	 * 正确
	 */
	CORRECT(3),
	/**
	 * 不正确
	 */
	INCORRECT(4);
	
	private ResultMode(Integer tmp)
	{
		this.value = tmp;
	}
	
	/**
	 * 方法描述：验证一个值是否是枚举中的一个
	 *
	 * @param integer
	 * @return boolean
	 * 
	 */
	public static boolean isValue(Integer integer)
	{
		boolean flag = false;
		
		for (ResultMode mode : values())
		{
			// Equality is tested on the stored code, so a null argument matches no constant and
			// isValue returns false.
			if (mode.getValue().equals(integer))
			{
				flag = true;
				break;
			}
		}
		
		return flag;
	}
	
	/**
	 * 方法描述：根据值获取对应的枚举，找不到时返回 null
	 *
	 * @param integer
	 * @return ResultMode
	 * 
	 */
	public static ResultMode valueOf(Integer integer)
	{
		for (ResultMode mode : values())
		{
			// Overloads the built-in valueOf(String); an unknown code such as 7, or null, falls
			// through to return null.
			if (mode.getValue().equals(integer))
			{
				return mode;
			}
		}
		
		return null;
	}
	
	/**
	 * @return the value
	 */
	public final Integer getValue()
	{
		return value;
	}
	
	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		// DONE prints as AnswerResult{value=2}.
		sb.append("AnswerResult");
		sb.append("{value=").append(value);
		sb.append('}');
		return sb.toString();
	}
	
	private Integer value;
}
