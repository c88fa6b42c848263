/*
 * Maps meeting audio type constants by ordinal to the switch indexes 1, 2 and 3. Any constant not
 * assigned here keeps index 0.
 */
package max;

import us.zoom.sdk.MeetingItem;

public final class MeetingAudioTypeMap {
    public static final int[] $SwitchMap$us$zoom$sdk$MeetingItem$AudioType;

    static {
        int[] map = new int[MeetingItem.AudioType.values().length];
        map[MeetingItem.AudioType.AUDIO_TYPE_VOIP.ordinal()] = 1;
        map[MeetingItem.AudioType.AUDIO_TYPE_TELEPHONY.ordinal()] = 2;
        map[MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY.ordinal()] = 3;
        $SwitchMap$us$zoom$sdk$MeetingItem$AudioType = map;
    }
}
