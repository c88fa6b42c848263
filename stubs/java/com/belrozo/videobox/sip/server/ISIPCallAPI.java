// Stand-in for the meeting SDK: its phone-call interface, which this stand-in has none of the calls of.
package com.belrozo.videobox.sip.server;

public final class ISIPCallAPI {
}
