package com.belviza.mediaTransfer.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** H7: the saved FTP servers are added, edited and deleted in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class SqliteDataBaseTest {

    @Test
    public void serversAreAddedEditedAndDeleted() {
        SqliteDataBase db = new SqliteDataBase(RuntimeEnvironment.getApplication()).open();
        long id = db.addNewServer("127.0.0.1", "2121", "glasses", "secret");
        db.updateServer(id, "127.0.0.1", "2122", "glasses", "secret");
        Cursor c = db.fetchSever(id);
        assertEquals("2122", c.getString(c.getColumnIndexOrThrow(SqliteDataBase.KEY_PORT)));
        c.close();
        assertTrue(db.deleteServer(id));
        assertFalse(db.deleteServer(id));
        Cursor all = db.fetchAllServer();
        assertEquals(0, all.getCount());
        all.close();
        db.close();
    }
}
