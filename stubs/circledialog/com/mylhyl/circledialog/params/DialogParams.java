// Stands in for CircleDialog (com.mylhyl:circleDialog), which Maven Central does not serve.
package com.mylhyl.circledialog.params;

/**
 * The dialog's own settings handed to ConfigDialog; the code sets none of them.
 */
public class DialogParams {
}
