/*
 * Static helpers shared by the demo: a locale and a debug flag held in mutable statics,
 * dp-to-pixel conversion, and date formatting.
 */
package app.demo;

import android.content.Context;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DemoUtils {

  private static Locale locale = Locale.CHINA;

  public static final String TAG = "LGDemoUtils";

  public static Locale getLocale() {
    return locale;
  }

  public static boolean isChinese() {
    return locale == Locale.CHINA;
  }

  public static void setLocale(Locale newLocale) {
    locale = newLocale;
  }

  private static boolean debugMode = false;

  public static boolean isDebugMode() {
    return debugMode;
  }

  public static void setDebugMode(boolean newDebugMode) {
    debugMode = newDebugMode;
  }

  /**
   * Scales dp by the display density and truncates toward zero, so 68 dp at density 2.0 gives 136
   * px and a result of 0.75 px gives 0.
   */
  public static int dpToPx(final Context context, float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
  }

  /**
   * Returns an empty string instead of throwing when the pattern is null or invalid.
   */
  public static String formatDate(long date, String format) {
    String dateString = "";
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
      dateString = simpleDateFormat.format(new Date(date));
    } catch (Exception e) {
      dateString = "";
    }
    return dateString;
  }

  public static boolean isChineseMode() {
    return locale == Locale.CHINA;
  }
}
