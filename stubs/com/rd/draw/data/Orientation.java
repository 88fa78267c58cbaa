// Replacement for PageIndicatorView's orientation (only the one the app sets).
package com.rd.draw.data;

public enum Orientation {
    HORIZONTAL
}
