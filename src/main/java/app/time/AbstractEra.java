package app.time;

import chrono.StandardEra;

import org.threeten.bp.chrono.Era;
import org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

/**
 * Base implementation of an era's field access, adjustment and queries. Of the
 * {@code ChronoField}s only {@code ERA} is supported.
 */
public abstract class AbstractEra extends DefaultInterfaceTemporalAccessor implements Era {
    public AbstractEra() {
        super();
    }

    /**
     * Is the specified field supported?
     * <p>
     * Of the {@code ChronoField}s only {@code ERA} is supported; any other field
     * decides for itself whether it supports this era.
     *
     * @param field the field to query
     * @return {@code true} if the {@code field} is supported
     */
    @Override
    public boolean isSupported(TemporalField field) {
        boolean result = true;

        // ChronoFields are decided here, and only ERA passes. Other fields decide through
        // isSupportedBy. A null field returns false rather than throwing.
        if (field instanceof ChronoField) {
            if (field != ChronoField.ERA) {
                result = false;
            }
        } else if (field == null || !field.isSupportedBy(this)) {
            result = false;
        }

        return result;
    }

    /**
     * Gets the value of the specified field as a {@code long}.
     *
     * @param field the field to get
     * @return the value of the field
     * @throws UnsupportedTemporalTypeException if the field is a {@code ChronoField} other than {@code ERA}
     */
    @Override
    public long getLong(TemporalField field) {
        if (field == ChronoField.ERA) {
            // Casts itself, so any subclass that is not a StandardEra fails here with
            // ClassCastException.
            return ((StandardEra)this).value;
        } else if (field instanceof ChronoField) {
            throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        } else {
            // A field that is not a ChronoField computes its own value from this era. A null field
            // reaches this branch and throws NullPointerException.
            return field.getFrom(this);
        }
    }

    /**
     * Adjusts the given temporal object to have this era.
     *
     * @param temporal the temporal object to be adjusted, not null
     * @return the adjusted temporal object, not null
     */
    @Override
    public Temporal adjustInto(Temporal temporal) {
        // The target decides whether it accepts ERA and this value.
        return temporal.with(ChronoField.ERA, (long)((StandardEra)this).value);
    }

    /**
     * Queries this {@code Era} using the specified query.
     * The precision query yields {@code ERAS}; the chronology, zone, offset, date and time
     * queries yield null; any other query is asked to read itself from this instance.
     *
     * @param query the query to invoke, not null
     * @return the query result, null may be returned (defined by the query)
     */
    @Override
    @SuppressWarnings("unchecked")
    public <R> R query(TemporalQuery<R> query) {
        R result;

        // Queries are compared by identity, so an equal but distinct query object falls through to
        // queryFrom.
        if (query == TemporalQueries.precision()) {
            result = (R)ChronoUnit.ERAS;
        } else if (
            query == TemporalQueries.chronology() ||
            query == TemporalQueries.zone() ||
            query == TemporalQueries.zoneId() ||
            query == TemporalQueries.offset() ||
            query == TemporalQueries.localDate() ||
            query == TemporalQueries.localTime()
        ) {
            result = null;
        } else {
            result = query.queryFrom(this);
        }

        return result;
    }

    /**
     * Gets the value of the specified field as an {@code int}.
     * <p>
     * For {@code ERA} this is the era's value; for any other field the value is read and
     * checked against the field's valid range.
     *
     * @param field the field to get, not null
     * @return the value of the field
     */
    @Override
    public int get(TemporalField field) {
        if (field == ChronoField.ERA) {
            // ERA is returned directly without the range check.
            return ((StandardEra)this).value;
        }

        // Throws if the value lies outside the field's valid range or does not fit in an int.
        return range(field).checkValidIntValue(getLong(field), field);
    }
}
