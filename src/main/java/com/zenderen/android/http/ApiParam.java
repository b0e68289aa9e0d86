/*
 * Field annotation kept at run time so reflection can read it. Each marked field carries a
 * parameter name and a ParamState.
 */
package com.zenderen.android.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记请求参数字段，见 {@link IRequestDto.Helper#transform}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiParam {

    /**
     * 参数名，为空时用字段名
     */
    String name() default "";

    ParamState state() default ParamState.Optional;
}
