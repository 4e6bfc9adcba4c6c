package time;

/**
 * The wall clock, in milliseconds since the epoch, shared by everything that asks for it.
 */
public class TimeSource {
    private static final TimeSource INSTANCE = new TimeSource();

    public static TimeSource getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
