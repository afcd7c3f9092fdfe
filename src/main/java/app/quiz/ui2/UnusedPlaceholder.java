package app.quiz.ui2;

/**
 * Has no members and no behavior.
 */
public class UnusedPlaceholder {
}
