// Stand-in for the meeting SDK: the video of shared content.
package com.belrozo.videobox.view.video;

public class ShareVideoView extends VideoItem {
}
