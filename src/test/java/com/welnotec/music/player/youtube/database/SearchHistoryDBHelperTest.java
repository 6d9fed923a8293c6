/*
 * Checks SearchHistoryDBHelper on the history.db name: two searches are inserted, then read back,
 * filtered and deleted.
 */
package com.welnotec.music.player.youtube.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDBHelperTest {

    @Test
    public void keepsSearchHistory() {
        SearchHistoryDBHelper helper = new SearchHistoryDBHelper(RuntimeEnvironment.getApplication(), "history.db");
        helper.insertHistory("Piano Moods");
        helper.insertHistory("Jazz Night");

        assertTrue(helper.containHistory("Piano Moods"));
        // Newest first: Jazz Night was inserted last.
        assertEquals(Arrays.asList("Jazz Night", "Piano Moods"), helper.queryHistories());
        // The lower-case pia matches Piano Moods, so the filter ignores case; Jazz Night, which
        // lacks pia, is left out.
        assertEquals(Arrays.asList("Piano Moods"), helper.queryHistoriesContains("pia"));

        helper.deleteHistory("Piano Moods");
        assertFalse(helper.containHistory("Piano Moods"));
        assertEquals(Arrays.asList("Jazz Night"), helper.queryHistories());
    }
}
