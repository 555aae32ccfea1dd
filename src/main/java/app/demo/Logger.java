/*
 * Shows each log message to the user as a short dark-gray toast rather than writing it to a log
 * stream. Logger forwards every call to a lazily created ToastManager, and init must supply its
 * context before first use. Messages from background threads are posted to the main looper. Each
 * new toast cancels the one before it, so only the latest message stays visible.
 */
package app.demo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Logger {

  private static Logger instance = new Logger();
  private static final String LOG_TAG = "DemoTAG";
  private static final int LOG_CODE = 2990;

  public static Logger getInstance() {
    return instance;
  }

  /**
   * Must run before the first log call: showMessage converts 68 dp using this context and builds
   * the TextView from it, and with a null context dpToPx throws before any toast exists.
   */
  public static void init(Context context) {
    ToastManager.getInstance().setContext(context);
  }

  public void log(String content) {
     ToastManager.getInstance().showMessage(content);
  }

  private static class ToastManager {

    /**
     * Double-checked locking: volatile lets the unlocked first read see a fully built instance,
     * and the lock ensures only one instance is created.
     */
    private static volatile ToastManager instance;
    private Handler handler;
    private Context context;
    private Toast toast;

    public static ToastManager getInstance() {
      if (instance == null) {
        synchronized (ToastManager.class) {
          if (instance == null) {
            instance = new ToastManager();
          }
        }
      }

      return instance;
    }

    private ToastManager() {
      // Bound to the main looper so that show can hand work from any thread to the UI thread.
      this.handler = new Handler(Looper.getMainLooper());
    }

    private void setContext(Context context) {
      this.context = context;
    }

    /**
     * Errors from cancelling are swallowed, so a stale toast cannot stop the next one from being
     * shown.
     */
    private void cancelToast() {
      try {
        if (toast != null) {
          toast.cancel();
        }
      } catch (Throwable throwable) {
      }
    }

    private void showToastInternal(ToastBuilder builder) {
      if (builder == null) {
        return;
      }

      // The previous toast is cancelled before the new one is built, even if building then fails.
      cancelToast();

      try {
        // Supplies a TextView when no view was given. Any exception from here through show is
        // swallowed and the message is dropped.
        applyDefaults(builder);

        // only a toast with a custom view is shown
        if (builder.view == null) {
          return;
        }

        toast = new Toast(context);
        toast.setView(builder.view);
        toast.setGravity(builder.gravity, builder.offsetX, builder.offsetY);
        toast.setDuration(builder.duration);
        toast.show();

      } catch (Throwable throwable) {

      }
    }

    public void show(final ToastBuilder builder) {
      // Compares threads: on the main thread the toast is built at once, otherwise it is queued
      // and shown later in posting order.
      if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
        showToastInternal(builder);
      } else {
        handler.post(new Runnable() {
          @Override
          public void run() {
            showToastInternal(builder);
          }
        });
      }
    }

    public void showMessage(String message) {
      // Places the text near the bottom, raised 68 dp (204 px at density 3.0), with the default
      // short duration and no horizontal offset.
      show(new ToastBuilder()
              .setGravity(Gravity.BOTTOM)
              .setOffsetY(DemoUtils.dpToPx(context, 68))
              .setText(message));
    }

    private void applyDefaults(final ToastBuilder builder) {
      if (builder.view == null) {
        TextView view = new TextView(context);
        view.setText(builder.text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        // Padding values are raw pixels, not dp.
        view.setPadding(32, 16, 32, 16);
        builder.setView(view);
      }
    }

    /**
     * Mutable toast settings with chained setters. The defaults are centred, no offset, short
     * duration and no custom view.
     */
    public static class ToastBuilder {
      private int gravity = Gravity.CENTER;
      private int offsetX = 0;
      private int offsetY = 0;
      private String text;
      private int duration = Toast.LENGTH_SHORT;
      private View view;

      public ToastBuilder setDuration(int duration) {
        // Values other than LENGTH_SHORT and LENGTH_LONG are ignored, and the previous duration is
        // kept.
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
          this.duration = duration;
        }
        return this;
      }

      public ToastBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
      }

      public ToastBuilder setText(String text) {
        this.text = text;
        return this;
      }

      public ToastBuilder setView(View view) {
        this.view = view;
        return this;
      }


      public ToastBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
      }


      public ToastBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
      }
    }
  }
}
