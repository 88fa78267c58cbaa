// Replacement for PageIndicatorView's animation types (only the one the app sets).
package com.rd.animation.type;

public enum AnimationType {
    DROP
}
