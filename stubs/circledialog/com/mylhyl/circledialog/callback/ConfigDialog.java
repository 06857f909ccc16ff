// Stands in for CircleDialog (com.mylhyl:circleDialog), which Maven Central does not serve.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.DialogParams;

public interface ConfigDialog {
    void onConfig(DialogParams params);
}
