package lv.yarr.idlepac.game.purchases;

/**
 * What the store tells about a product.
 */
public class PurchaseInfo {
    /**
     * The price as the store shows it to this user, currency included.
     */
    public final String localPrice;

    public PurchaseInfo(String localPrice) {
        this.localPrice = localPrice;
    }
}
