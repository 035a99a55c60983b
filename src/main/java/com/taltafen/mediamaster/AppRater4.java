package com.taltafen.mediamaster;

/**
 * The rate prompt of the chapter list (Main): the same prompt, count and choices as AppRater3's.
 */
public class AppRater4 extends AppRater3 {
}
