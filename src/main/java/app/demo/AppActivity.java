package app.demo;

import android.app.Activity;
import android.os.Bundle;

/** The launcher: hands itself to the SDK and ad managers, then starts the SDK. */
public class AppActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SdkManager.getInstance().activity = this;
    RewardVideoManager.getInstance().activity = this;
    InterstitialAdManager.getInstance().activity = this;
    SdkManager.getInstance().initSdk();
  }
}
