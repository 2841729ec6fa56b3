/*
 * Reads a class's runtime LayoutId annotation.
 */
package com.prinelia.library.adapter.annotations;

import java.lang.annotation.Annotation;

public class ClassAnnotationParser {
    // layout annotation
    public static Integer getLayoutId(Class myClass) {
        Integer layoutId = null;
        Annotation annotation = myClass.getAnnotation(LayoutId.class);
        // Yields null when the class carries no LayoutId, so callers must check before unboxing.
        if (annotation instanceof LayoutId) {
            LayoutId myAnnotation = (LayoutId) annotation;
            layoutId = myAnnotation.value();
        }

        return layoutId;
    }
}
