// Stand-in for the meeting SDK: told each step of a dial-out (1 calling, 2 connected, 7 cancelled or failed, 8 ended with the callee in the meeting).
package us.zoom.sdk;

public interface DialOutStatusListener {
    void onDialOutStatusChanged(int status);
}
