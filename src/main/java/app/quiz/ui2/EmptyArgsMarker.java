package app.quiz.ui2;

/**
 * Marker parameter type of the search-friends action's constructor.
 */
public class EmptyArgsMarker {}
