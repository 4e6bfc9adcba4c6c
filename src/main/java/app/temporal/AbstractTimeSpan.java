/*
 * Supplies minus for temporal types by negating the amount and delegating to plus, so subclasses
 * only need a plus that handles both positive and negative amounts.
 */
package app.temporal;

import org.threeten.bp.jdk8.DefaultInterfaceTemporal;

import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalUnit;

public abstract class AbstractTimeSpan extends DefaultInterfaceTemporal implements Temporal {
    @Override
    public Temporal minus(long delta, TemporalUnit units) {
        boolean min = delta == Long.MIN_VALUE;
        if (min) {
            // negating Long.MIN_VALUE overflows, so it is added in two steps
            return this.plus(Long.MAX_VALUE, units).plus(1L, units);
        }
        return this.plus(-delta, units);
    }
}
