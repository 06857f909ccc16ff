// Stands in for CircleDialog (com.mylhyl:circleDialog), which Maven Central does not serve.
package com.mylhyl.circledialog.params;

/**
 * The body text's settings handed to ConfigText; the code sets none of them.
 */
public class TextParams {
}
