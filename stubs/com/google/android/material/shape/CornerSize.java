// Stand-in for Material Components' CornerSize (only the shrunk fragment classes call it).
package com.google.android.material.shape;

public interface CornerSize {
}
