package core.ui.base;

/** A fragment that may consume the host's back press. */
public interface BackPressHandler {

    /** True when the fragment handled the back press. */
    boolean handleBackPress();
}
