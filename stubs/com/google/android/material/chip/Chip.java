// Stand-in for Material Components' Chip (only the shrunk fragment classes call it).
package com.google.android.material.chip;

import android.content.Context;
import android.widget.Button;
import android.widget.CompoundButton;

/**
 * A plain Button; the real Chip extends AppCompatCheckBox.
 */
public class Chip extends Button {
    public Chip(Context context) {
        super(context);
    }

    public static void a(Chip chip, CompoundButton compoundButton, boolean isChecked) {
    }
}
