/*
 * Holds the attribute set and attribute indices for the AnimatedButton custom view.
 */
package app.resource;

public final class Styleables {
    public static int AnimatedButton_animatedbutton_drawable_padding = 0;
    public static int AnimatedButton_animatedbutton_text_appearance = 1;
    public static int AnimatedButton_animatedbutton_text_checked = 2;
    public static int AnimatedButton_animatedbutton_text_unchecked = 3;
    public static int AnimatedButton_color_checked = 4;
    public static int AnimatedButton_color_unchecked = 5;
    public static int AnimatedButton_icon_drawable = 6;
    public static int AnimatedButton_unchecked_drawable = 7;
    /**
     * Pass this array to obtainStyledAttributes. Each index constant above selects the matching
     * entry in the returned TypedArray, for example index 6 reads icon_drawable from the seventh
     * element, so array order and indices must stay aligned.
     */
    public static int[] AnimatedButton = {2130968644, 2130968645, 2130968646, 2130968647, 2130968977, 2130968978, 2130969322, 2130970177};

}
