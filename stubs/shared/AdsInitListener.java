// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): told when the SDK has started.
package shared;

public interface AdsInitListener {
	void onInitialized(AdsInitStatus initializationStatus);
}
