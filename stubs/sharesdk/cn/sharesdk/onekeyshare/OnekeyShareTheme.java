// Stand-in for the share SDK's OnekeyShareTheme (cn.sharesdk.onekeyshare), which no registry serves:
// the look asked of the share screen (Android's chooser has a single look).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
