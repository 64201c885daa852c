// Stand-in for the ad SDK under its obfuscated names (not served; ads are not rebuilt): the SDK's start status.
package shared;

public class AdsInitStatus {
}
