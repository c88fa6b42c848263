package com.cysadex.call;

/**
 * Where call audio is played. The order matters: callers pick the route button icon by ordinal
 * (0 earpiece, 1 speaker, 2 Bluetooth).
 */
public enum AudioRoute {
    EARPIECE,
    SPEAKER,
    BLUETOOTH
}
