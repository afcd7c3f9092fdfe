package app.time;

import org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalUnit;

/**
 * Base temporal object that implements subtraction in terms of addition.
 */
public abstract class AbstractChronoDate extends DefaultInterfaceTemporalAccessor implements Temporal {
    public AbstractChronoDate() { super(); }

    /**
     * Subtracts the amount by adding its negation. {@code Long.MIN_VALUE} cannot be negated,
     * so it is added as {@code Long.MAX_VALUE} plus one.
     */
    @Override
    public Temporal minus(long amountToAdd, TemporalUnit unit) {
        // Negating Long.MIN_VALUE overflows back to itself. Its magnitude is Long.MAX_VALUE + 1,
        // so it is added in two steps.
        return (amountToAdd == Long.MIN_VALUE ? plus(Long.MAX_VALUE, unit).plus(1, unit) : plus(-amountToAdd, unit));
    }
}
