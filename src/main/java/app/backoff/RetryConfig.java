/*
 * AutoValue value class that holds a retry limit, a label and a timeout. Instances come only from
 * the builder, which sets the timeout to 0, so a caller must set only the limit and the label
 * before build().
 */
package app.backoff;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class RetryConfig {

  public static RetryConfig.Builder builder() {
    return new AutoValue_RetryConfig.Builder()
        .setTimeoutMillis(0);
  }

  public abstract int retryLimit();

  public abstract String label();

  public abstract long timeoutMillis();

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract RetryConfig build();
    public abstract Builder setTimeoutMillis(long timeoutMillis);
    public abstract Builder setRetryLimit(int retryLimit);
    public abstract Builder setLabel(String label);
  }
}
