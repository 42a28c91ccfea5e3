// Stand-in for Material Components' MaterialButton (only the shrunk fragment classes call it).
package com.google.android.material.button;

public class MaterialButton {
    public static void b(MaterialButton button, float f) {
    }
}
