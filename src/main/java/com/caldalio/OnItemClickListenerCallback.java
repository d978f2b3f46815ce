package com.caldalio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Callbacks for item clicks and for when a view finishes setting up.
 */
public interface OnItemClickListenerCallback {
    /**
     * This callback is implemented to handle item click events
     */
    void onItemClick(int position, String action, Object data);

    /**
     * This callback is implemented to handle when the view is set up completely
     */
    void onViewCreated(View view, @Nullable Bundle savedInstanceState);
}
