/*
 * Compile stand-in for the concrete era of ThreeTen's chronologies that
 * src/main/java/app/time/AbstractEra.java (a copy of ThreeTen's era base) casts itself to: the
 * served library keeps its era values private. Nothing in the program builds an era from it.
 */
package chrono;

public abstract class StandardEra extends app.time.AbstractEra {
    public int value;
}
