/*
 * Length bounds and nullability for a random String; DataMocker picks a length from minLength to
 * maxLength, by default 0 to 60.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RandomString {
    //最小长度
    int minLength() default 0;

    //最大长度
    int maxLength() default 60;

    //是否可为空
    boolean nullable() default false;
}
