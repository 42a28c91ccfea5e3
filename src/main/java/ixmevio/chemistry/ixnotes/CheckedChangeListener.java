/*
 * Routes a checked-state change to one of two handlers chosen by kind, passing along the stored
 * button, the toggled control and its new state.
 */
package ixmevio.chemistry.ixnotes;

import android.widget.Button;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Button button;

    public CheckedChangeListener(Button button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                ContentDisclaimer.setAcceptButtonState(this.button, compoundButton, isChecked);
                return;
            // Every kind other than 0 casts the stored button to Chip, so it must actually be a
            // Chip.
            default:
                Chip.a((Chip) this.button, compoundButton, isChecked);
                return;
        }
    }
}
