package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 以随机数或列表装载数据
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MockStringList {
    //创建几条数据
    int size() default 0;

    //值为true的时候使用random，为false的时候采用values的元素作为列表数据
    boolean asList() default false;

    //创建随机数时的最小字符串长度
    int minLength() default 5;

    //创建随机数时的最大字符串长度
    int maxLength() default 5;

    //字符串集合的候选值
    String[] values();

    //随机生成的列表是否可为空
    boolean nullable() default false;
}
