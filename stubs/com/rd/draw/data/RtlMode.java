// Replacement for PageIndicatorView's right-to-left modes (only the one the app sets).
package com.rd.draw.data;

public enum RtlMode {
    Off
}
