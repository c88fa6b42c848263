// Stand-in for the meeting SDK: why a free meeting needs an upgrade.
package us.zoom.sdk;

public enum FreeMeetingNeedUpgradeType {
}
