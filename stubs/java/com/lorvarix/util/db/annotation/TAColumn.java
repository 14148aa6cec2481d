// Stand-in for the ThinkAndroid framework's ORM annotation: the column a field is stored in.
package com.lorvarix.util.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TAColumn {
    String name() default "";

    String defaultValue() default "";
}
