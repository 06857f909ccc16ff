/*
 * Shows the association-failure layout in the MyDialog style. This class adds no listeners, so the
 * layout's controls get no behaviour from it.
 */
package com.pelmevia.customer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pelmevia.customer.R;

public class AssociationFailureDialog extends Dialog {

     public AssociationFailureDialog(Context context) {
          super(context, R.style.MyDialog);
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.dialog_association_failure);
     }
}
