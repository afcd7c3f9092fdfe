package app.quiz.ui2;

/* Marker type used as the extra parameter of a generated action constructor. */
@SuppressWarnings("unused")
public class NavArgsMarker {
}
