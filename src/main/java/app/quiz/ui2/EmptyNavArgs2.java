package app.quiz.ui2;

/**
 * Empty type with no members.
 */
public class EmptyNavArgs2 {}
