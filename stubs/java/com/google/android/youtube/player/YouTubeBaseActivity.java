/*
 * Stand-in for the YouTube Android Player API (a service of the device that no registry serves):
 * only what this app calls, so that its code runs. It plays nothing.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty in this stub, unlike the real class, which drives the lifecycle of the player views it
 * hosts.
 */
public class YouTubeBaseActivity extends Activity {
}
