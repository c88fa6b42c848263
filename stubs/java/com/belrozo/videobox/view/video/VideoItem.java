// Stand-in for the meeting SDK: a video shown in a meeting.
package com.belrozo.videobox.view.video;

public abstract class VideoItem {
}
