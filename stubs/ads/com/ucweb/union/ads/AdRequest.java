/*
 * Stand-in for the ads SDK com.ucweb.union.ads, which no registry here serves. It serves no ad:
 * it only lets the app's code run.
 */
package com.ucweb.union.ads;

public class AdRequest {
    private final String pub;

    private AdRequest(String pub) {
        this.pub = pub;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String pub;

        public Builder pub(String pub) {
            this.pub = pub;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(pub);
        }
    }
}
