// Stand-in for the meeting SDK: the preview of the user's own camera.
package com.belrozo.videobox.view.video;

public class PreviewVideoView extends VideoItem {
}
