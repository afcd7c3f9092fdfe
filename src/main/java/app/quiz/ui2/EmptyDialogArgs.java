package app.quiz.ui2;

/**
 * Empty placeholder class.
 */
public class EmptyDialogArgs {
}
