// Stand-in for Material Components' TextInputLayout (only the shrunk fragment classes call it).
package com.google.android.material.textfield;

import android.text.Editable;

public class TextInputLayout {
    public static int c(Editable editable) {
        return 0;
    }

    public interface LengthCounter {
        int countLength(Editable editable);
    }
}
