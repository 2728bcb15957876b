package com.app.xsxpjx;

import org.junit.Test;

/**
 * The app's start (README): the content stand-in, then the launcher SplashActivity under
 * Robolectric until MainActivity shows; prints what is on screen. Run with -Dtest=AppLauncher.
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        // Twenty rounds of 200 ms give replies that arrive after MainActivity shows about four
        // seconds of clock to land before the screen is printed.
        for (int i = 0; i < 20; i++) {
            idle(200);
        }
        System.out.println("Activity: " + main.getClass().getName());
        System.out.println("On screen: " + screenText(main));
    }
}
