// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): the SDK's start status.
package shared;

public class AdsInitStatus {
}
