// Small replacement for the EventBus library's @Subscriber annotation (not served by any registry):
// marks a method that EventBus.post(event, tag) calls.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** The tag a posted event must carry to reach this method. */
    String tag() default "";
}
