// Stands in for flexbox-layout (com.google.android.flexbox), which Maven Central serves only as 3.x
// for androidx.
package com.google.android.flexbox;

public interface AlignItems {
    int STRETCH = 4;
}
