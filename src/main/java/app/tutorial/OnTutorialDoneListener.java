package app.tutorial;

/*
    Interface which must be implemented in Context (Activity) of the tutorial.
    Called, when user clicks 'done' button in the tutorial.
 */
public interface OnTutorialDoneListener {
    /**
     * Called with no arguments by the done button on the last tutorial page.
     */
    void onDone();
}
