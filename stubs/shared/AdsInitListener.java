// Stand-in for the ad SDK under its obfuscated names (not served; ads are not rebuilt): told when the SDK has started.
package shared;

public interface AdsInitListener {
	void onInitialized(AdsInitStatus initializationStatus);
}
