/*
 * Stand-in for the YouTube Android Player API (a service of the device that no registry serves):
 * only what this app calls, so that its code runs. It plays nothing.
 */
package com.google.android.youtube.player;

/**
 * No constants in this stub, unlike the real enum, which names each initialization outcome.
 */
public enum YouTubeInitializationResult {
}
