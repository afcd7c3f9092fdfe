package app.quiz.ui2;

/**
 * Placeholder type for the extra constructor parameter of generated directions.
 */
public class EmptyNavArgs {
}
