package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 制造一个对象
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MockObject {
    //所有对象的class全路径名
    String className();

    //对象是否可为空
    boolean nullable() default false;
}
