package com.norsario.isoiso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: mvn -q test -Dtest=StartExample -Dscript=FILE. Builds the game and plays the touch
 * script in FILE (down X Y, drag X Y, up X Y, tap X Y, frames N, in pixels of a 480 x 800
 * screen), printing what a player sees after each frames line.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void play() throws Exception {
        Host host = Host.start();
        System.out.println(host.describe());
        String script = System.getProperty("script");
        if (script == null || script.isEmpty())
            return;
        for (String command : Files.readAllLines(Paths.get(script))) {
            String seen = host.run(command);
            if (seen != null)
                System.out.println(seen);
        }
    }
}
