/*
 * Holds the JSON key and the optional element or object class for one field; it is kept at runtime
 * so BaseDao can read it through reflection.
 */
package com.renrerix.marriagescoring.lib.database.iterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field that BaseDao.fromJsonObject fills from the JSON key {@link #name()}.
 * {@link #className()} names the element type of a list field, or the type of a nested object.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Json {
	String name();

	Class<?> className() default Object.class;
}
