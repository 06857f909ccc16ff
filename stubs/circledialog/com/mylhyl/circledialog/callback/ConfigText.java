// Stands in for CircleDialog (com.mylhyl:circleDialog), which Maven Central does not serve.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TextParams;

public interface ConfigText {
    void onConfig(TextParams params);
}
