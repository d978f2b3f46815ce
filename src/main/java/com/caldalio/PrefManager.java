package com.caldalio;

import android.content.Context;

/**
 * Stores and reads the help-shown flag through ShraddhavanNetworkDb, passing each int argument
 * straight through.
 */
public class PrefManager {

    Context _context;
    ShraddhavanNetworkDb snDb;
    public PrefManager(Context context) {
        this._context = context;
        snDb = new ShraddhavanNetworkDb(_context);
    }

    public void setFirstTimeLaunch(int isFirstTime) {
        snDb.insertHelpShown(isFirstTime);
    }

    public boolean isFirstTimeLaunch(int remove) {
        return snDb.getHelpShown(remove);
    }
}
