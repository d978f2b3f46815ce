/*
 * Wraps a ShraddhavanNetworkDb built from the given context, passing each help id to
 * insertHelpShown or getHelpShown and returning that result unchanged.
 */
package com.caldalio;

import android.content.Context;

public class PrefManager {

    Context _context;
    ShraddhavanNetworkDb snDb;
    public PrefManager(Context context) {
        this._context = context;
        snDb = new ShraddhavanNetworkDb(_context);
    }

    public void setFirstTimeLaunch(int helpId) {
        snDb.insertHelpShown(helpId);
    }

    public boolean isFirstTimeLaunch(int helpId) {
        return snDb.getHelpShown(helpId);
    }
}
