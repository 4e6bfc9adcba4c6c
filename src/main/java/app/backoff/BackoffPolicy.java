package app.backoff;

import time.TimeSource;

import java.util.concurrent.TimeUnit;

/**
 * Implements an "exponential backoff" algorithm with upper limit.
 * <p>
 * Every response outside 2xx, 401 and 404 counts as a failure. For HTTP 429 and 5xx the next
 * attempt is delayed by 2 to the power of the failure count plus a random jitter below one
 * second, at most 30 minutes. Any other failure blocks further requests for 24 hours.
 */
public class BackoffPolicy {

  public static final long MAX_BACKOFF_MILLIS;

  static {
    MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);
  }

  public static final long RESET_DELAY_MILLIS;

  static {
    RESET_DELAY_MILLIS = TimeUnit.HOURS.toMillis(24);
  }

  public long nextAllowedTime;
  public int failureCount;

  public final TimeSource clock = TimeSource.getInstance();

  /**
   * Returns true if this backoff policy allows retries
   */
  public synchronized boolean isReady() {
    // A zero failure count allows a request at once, whatever nextAllowedTime still holds from an
    // earlier failure; otherwise the time must be strictly past it.
    boolean ready = failureCount == 0 || clock.currentTimeMillis() > nextAllowedTime;

    return ready;
  }

  /**
   * Records the status code of the last response and computes the earliest time of the
   * next allowed request.
   */
  public synchronized void onResponse(final int statusCode) {
    // 401 and 404 count as success here and clear the failure count.
    boolean codeOK = statusCode >= 200 && statusCode < 300 || statusCode == 401 || statusCode == 404;

    if (codeOK) {

      synchronized (this) {
        failureCount = 0;
      }

    } else {

      // Every failure, including ones that get the 24-hour delay, raises the exponent used for
      // later 429 and 5xx delays.
      failureCount++;

      long d;
      synchronized (this) {
        // Only 429 and 5xx get the growing delay; any other failing code waits the full 24 hours.
        boolean tooEarly = statusCode == 429 || statusCode >= 500 && statusCode < 600;

        if (!tooEarly) {

          d = RESET_DELAY_MILLIS;

        } else {

          double exp = Math.pow(2d, failureCount);
          long rnd = (long) (1000d * Math.random());
          double t = exp + rnd;

          // Example: the fourth failure gives 16 ms plus up to 999 ms of jitter; from the 21st on,
          // 2^21 = 2,097,152 ms exceeds the 1,800,000 ms cap.
          d = (long) Math.min(t, MAX_BACKOFF_MILLIS);

        }
      }

      nextAllowedTime = clock.currentTimeMillis() + d;
    }
  }
}
