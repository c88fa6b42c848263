package max;

import androidx.lifecycle.MutableLiveData;

/**
 * Keeps the title being edited: each title from the editor's text stream (CallbackAdapter kind 6)
 * goes into titleState, which the screen observes.
 */
public final class TitleEditor {
    public final TitleState titleState = new TitleState();

    /** The current title, observable. */
    public static final class TitleState extends MutableLiveData<String> {
        /** Takes a new title; callable from any thread. */
        public void update(String title) {
            postValue(title);
        }
    }
}
