// Stand-in for the analytics SDK's agent: it keeps the errors reported to it.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static final List<String> REPORTED_ERRORS = new ArrayList<>();

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void reportError(Context context, String error) {
        REPORTED_ERRORS.add(error);
    }
}
