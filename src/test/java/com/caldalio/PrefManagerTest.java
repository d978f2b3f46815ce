/*
 * Checks that PrefManager keeps its first-launch flag separately for each help id on the
 * application context. An unset id reads false, setFirstTimeLaunch(1) makes id 1 read true, and id
 * 2 stays false.
 */
package com.caldalio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {

    @Test
    public void helpFlagIsKeptPerHelpId() {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        assertFalse(prefs.isFirstTimeLaunch(1));
        prefs.setFirstTimeLaunch(1);
        assertTrue(prefs.isFirstTimeLaunch(1));
        assertFalse(prefs.isFirstTimeLaunch(2));
    }
}
