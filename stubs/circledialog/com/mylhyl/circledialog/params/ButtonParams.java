// Stands in for CircleDialog (com.mylhyl:circleDialog), which Maven Central does not serve.
package com.mylhyl.circledialog.params;

/**
 * A button's settings handed to ConfigButton.
 */
public class ButtonParams {
    /** The button's colour while pressed; 0 keeps the default. */
    public int backgroundColorPress;
}
