/*
 * Checks that an achievement counting to 1000 stays closed after 999 increments and opens on the
 * check after the thousandth.
 */
package com.bradario.bunnyevo.windows;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AchievItemTest {

    @Test
    public void counterOpensWhenItReachesItsMax() {
        // As AchievsSystem builds MOUSE_FUSION and checkValues completes it.
        AchievItem fusion = new AchievItem("", "", false, 1000);
        for (int i = 0; i < 999; i++) {
            fusion.incValue();
        }
        // At 999 of 1000 the check must not open it yet.
        fusion.checkCompleted();
        assertFalse(fusion.isOpen());
        fusion.incValue();
        fusion.checkCompleted();
        assertTrue(fusion.isOpen());
    }
}
