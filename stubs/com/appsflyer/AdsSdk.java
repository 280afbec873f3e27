// Stand-in for the ad mediation SDK's start; the ads themselves are set up through ATSDK.
package com.appsflyer;

import android.app.Application;

public class AdsSdk {
    public static void init(Application app) {
    }
}
