/*
 * Runtime-retained annotation for methods and fields that carries one string value, left empty
 * unless a value is written.
 */
package com.zenlanor.fz.embarrassedpic.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义请求时的参数名称
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ParamName
{
	String value() default "";
}
