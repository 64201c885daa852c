// Stand-in for the Google Mobile Ads SDK (not served; ads are not rebuilt): an ad request.
package shared;

public class AdLoadRequest {
	public static class Builder {
		public AdLoadRequest build() {
			return new AdLoadRequest();
		}
	}
}
