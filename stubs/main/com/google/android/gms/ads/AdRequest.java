// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): an ad request, built by its
// Builder. No ad is ever served for it.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
