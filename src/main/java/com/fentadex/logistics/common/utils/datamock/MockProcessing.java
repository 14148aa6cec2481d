package com.fentadex.logistics.common.utils.datamock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 处理Mock逻辑，被标注的方法只能有一个参数，且参数类型与topic的类型相同，可以根据topic做Mock逻辑处理
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface MockProcessing {

}
