package de.zalteto.procon.mobile.model;

/**
 * Interface which is called when an activity receives a back button event
 */
public interface IBackButtonListener {

    /**
     * Called for each back event the activity receives.
     */
    void backButtonPressed();

}
