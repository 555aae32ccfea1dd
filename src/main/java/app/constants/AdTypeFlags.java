/*
 * Declares ad type flags as bit values that can be combined with bitwise OR.
 */
package app.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdTypeFlags {
  int TYPE_FIRST = 1;
  int TYPE_SECOND = 1<<1;
  /**
   * Evaluates to 3, the union of TYPE_FIRST and TYPE_SECOND.
   */
  int TYPE_THIRD = 1<<1 | 1;
}
