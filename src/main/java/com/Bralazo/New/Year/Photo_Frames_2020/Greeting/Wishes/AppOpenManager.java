package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

/** The app-open ad's switch: screens clear it while an ad or a picker of their own is showing. */
public class AppOpenManager {
    /**
     * Static, so one flag serves every screen; it starts set.
     */
    public static boolean showAdOnResume = true;
}
