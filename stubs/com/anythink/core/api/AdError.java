// Stand-in for the ad SDK's load error.
package com.anythink.core.api;

public class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String printStackTrace() {
        return description;
    }
}
