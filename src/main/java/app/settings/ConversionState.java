package app.settings;

import app.dto.PurchaseInfo;

/** The server's purchase snapshot, merged from each message that carries one. */
public class ConversionState {

    private static ConversionState instance;

    public final PurchaseInfo.PurchaseSnapshot snapshot = new PurchaseInfo().new PurchaseSnapshot();

    public static synchronized ConversionState getInstance() {
        if (instance == null) {
            instance = new ConversionState();
        }
        return instance;
    }

    /** The chance, in percent, that an interstitial is shown. */
    public double getScore() {
        return snapshot.ratio * 100;
    }
}
