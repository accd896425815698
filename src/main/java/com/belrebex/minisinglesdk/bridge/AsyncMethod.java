package com.belrebex.minisinglesdk.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注方法是否异步执行的注解。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AsyncMethod {
    /**
     * 指示方法是否异步执行，默认false
     */
    boolean isAsyn() default false;
}
