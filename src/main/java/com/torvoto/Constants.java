package com.torvoto;

public class Constants {
    /** Log tag of the game shell. */
    public static final String TAG = "PYTAG";
}
