/*
 * Stand-in for the UC (aligames) channel SDK, which no registry here serves: marks a receiver
 * method for one SDK event. Only what com.rn.sdk.channel.Sdk uses.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int event();
}
