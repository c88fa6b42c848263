/*
 * Settings contract made up of flag setters and getters, a state set with its getter and presence
 * check, a callback setter and several unnamed setters.
 */
package max;

import java.util.Set;

public interface SettingsStore {
    void d(EscapeMode escapeMode);

    void e(boolean value);

    void f(boolean value);

    boolean getFlagC();

    Set<dw0> getStates();

    boolean hasState();

    void setStates(Set<dw0> states);

    void j(Set<? extends me0> items);

    void k(ul2 value);

    void l(boolean value);

    void m(boolean value);

    void o(boolean value);

    void setCallback(kv callback);

    void setFlagA(boolean value);

    void setFlagB(boolean value);
}
