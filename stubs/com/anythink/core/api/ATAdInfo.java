// Stand-in for the ad SDK's ad info: the unit and the format of the ad that was shown.
package com.anythink.core.api;

public class ATAdInfo {
    public final String unitId;
    public final String format;

    public ATAdInfo(String unitId, String format) {
        this.unitId = unitId;
        this.format = format;
    }
}
