// Stands in for android.support.annotation.Nullable (support-annotations, not in support-v4 r7).
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
