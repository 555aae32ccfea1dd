/*
 * Declares two single-bit state flags, 1 and 2, combinable with bitwise OR.
 */
package app.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdStateFlags {
  int STATE_FIRST = 1;
  int STATE_SECOND = 1<<1;
}
