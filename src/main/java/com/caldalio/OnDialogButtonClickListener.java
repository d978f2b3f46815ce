package com.caldalio;

/**
 * Constants for the which argument of onDialogButtonClickListener.
 */
public interface OnDialogButtonClickListener {

    int POSITIVE_BTN_CLICKED = 0;
    int NEGATIVE_BTN_CLICKED = 1;
    int NEUTRAL_BTN_CLICKED  = 2;

    /**
     * This callback is implemented to handle dialog button actions
     *
     * @param which button that was clicked
     * @param key value passed along with the click
     */
    void onDialogButtonClickListener(int which,String key);

}
