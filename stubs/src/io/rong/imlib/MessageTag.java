/* Stand-in for the IM SDK's message type annotation (io.rong.imlib.MessageTag), which no registry
 * here serves: names a MessageContent type ("object name") and says whether it is stored and
 * counted as unread. */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Not stored, not counted. */
    int NONE = 0;
    /** Stored in the conversation. */
    int ISPERSISTED = 1;
    /** Stored and counted as unread (includes ISPERSISTED). */
    int ISCOUNTED = 3;
    /** Status message: delivered to listeners only. */
    int STATUS = 16;

    /** Object name, e.g. "RC:TxtMsg". */
    String value() default "";

    int flag() default ISCOUNTED;
}
