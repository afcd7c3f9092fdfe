package app.quiz.ui2;

public class EmptyMarker {
}
