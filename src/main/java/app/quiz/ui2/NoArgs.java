package app.quiz.ui2;

/**
 * Empty placeholder type taken by ShopToPurchaseConfirmationDirections' second constructor.
 */
public class NoArgs {
}
