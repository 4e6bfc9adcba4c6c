package app.temporal;

import pd.Parent;

import tg.TimeSpan;
import tg.TimeUnit;

public abstract class AbstractTimeSpan extends Parent implements TimeSpan {
    /**
     * Delegates to plus with the negated amount, so minus(5, units) becomes plus(-5, units).
     */
    @Override
    public TimeSpan minus(long delta, TimeUnit units) {
        boolean min = delta == Long.MIN_VALUE;
        if (min) {
            // negating Long.MIN_VALUE overflows, so it is added in two steps
            return this.plus(Long.MAX_VALUE, units).plus(1L, units);
        }
        return this.plus(-delta, units);
    }
}
