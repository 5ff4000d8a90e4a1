package com.renmelio.common.fastread.doudou.common.net.retrofit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends an object as its fields: with @Query("placeholder") each field becomes a query parameter,
 * with @Body the fields form the form body (see BaseRetrofit).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Obj {
}
