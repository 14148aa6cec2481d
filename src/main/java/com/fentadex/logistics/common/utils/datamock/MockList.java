/*
 * Marks a list field that DataMocker fills with count new objects of the named class, or with null
 * about half the time when nullable.
 */
package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 制造一批对象
 * <p>
 * 注意：创建对象的时候会根据className去创建，所有使用在泛型父类（如结果集里的数据）这个属性，记得在子类把创建的对象类型定义好
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MockList {
    int count();
    //所有对象的class全路径名
    String className();

    //对象是否可为空
    boolean nullable() default false;
}
