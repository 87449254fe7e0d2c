/*
 * Receives the Build summary text that the emulator check builds, and only when that check finds a
 * match.
 */
package com.daldara.game.sdk.util.emulator;

public interface EmulatorCheckCallback {
    void findEmulator(String emulatorInfo);
}
