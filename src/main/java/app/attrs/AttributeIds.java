/*
 * Groups attribute ids into public static int arrays, one per named attribute set. The arrays are
 * shared and mutable, so a write to any element is seen by every reader. ColorStateListItem and
 * GradientColorItem begin with the same id.
 */
package app.attrs;

public final class AttributeIds {
    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968627, 2130969281};
    public static final int[] FontFamily = {2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167};
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969158, 2130969168, 2130969169, 2130969170, 2130969966};
    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] GradientColorItem = {16843173, 16844052};
}
