/*
 * Holds fixed groups of int values as shared public constants, each array under its own name;
 * nothing here reads them. Only the array references are final, so the element values stay as
 * listed only while no caller writes into an array.
 */
package app.listeners;

public final class StyleableIds {
    public static final int[] primaryAttrs  = new int[]{2130903126, 2130903672, 2130903673};
    public static final int[] iconAttrs     = new int[]{2130903766};
    public static final int[] toolbarAttrs  = new int[]{2130903209, 2130903247, 2130903435, 2130903481, 2130903758};
    public static final int[] buttonAttrs   = new int[]{2130903468};
    public static final int[] cardAttrs     = new int[]{2130903621};
    public static final int[] dialogAttrs   = new int[]{2130903774};
    public static final int[] dividerAttrs  = new int[]{2130903754, 2130903775};
    public static final int[] fontAttrs     = new int[]{2130903763};
    public static final int[] gradientAttrs = new int[]{2130903479};
    public static final int[] colorAttrs    = new int[]{16843087};
    public static final int[] textAttrs     = new int[]{2130903488};
}
