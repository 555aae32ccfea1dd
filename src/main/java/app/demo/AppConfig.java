/*
 * Holds the ad identifiers and user ID key that both ad managers read when they build load
 * requests.
 */
package app.demo;

public class AppConfig {
  /**
   * Not final, so other code can reassign it.
   */
  public static  String USER_ID_KEY = "userID";
  public static final int DEFAULT_VALUE = 0;

  // 以下是广告平台申请的值填写到这里
  public static final String APP_ID = "YOUR_AD_CODE_ID";
  public static final String REWARD_CODE_ID = "YOUR_REWARD_AD_CODE_ID";
  public static final String INTERSTITIAL_CODE_ID = "YOUR_AD_CODE_ID";
  public static final String BANNER_CODE_ID = "YOUR_AD_CODE_ID";
}
