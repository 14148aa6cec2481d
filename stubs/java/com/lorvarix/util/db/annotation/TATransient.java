// Stand-in for the ThinkAndroid framework's ORM annotation: a field that is not stored.
package com.lorvarix.util.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TATransient {
}
