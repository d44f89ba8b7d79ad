/*
 * Gson exclusion rule that skips any field carrying the Exclude annotation, matched by exact
 * annotation type, and never skips a whole class.
 */
package re.vilo.framework.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

import re.vilo.framework.annotation.Exclude;

public class AnnotationExclusionStrategy implements ExclusionStrategy {

	@Override
	public boolean shouldSkipField(FieldAttributes attributes) {
		for (Annotation ant : attributes.getAnnotations()) {// 根据注解类型移除字段
			if (ant.annotationType() == Exclude.class) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

}
