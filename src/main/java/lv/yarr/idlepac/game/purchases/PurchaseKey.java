package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.pay.OfferType;

/**
 * The store products. NO_ADS is an entitlement, owned for good and restorable; the coin packs are
 * consumables, bought again each time.
 */
public enum PurchaseKey {
    NO_ADS("no_ads", OfferType.ENTITLEMENT),
    COINS_TIER_1("coins_tier_1", OfferType.CONSUMABLE),
    COINS_TIER_3("coins_tier_3", OfferType.CONSUMABLE),
    COINS_TIER_5("coins_tier_5", OfferType.CONSUMABLE);

    /**
     * The product's identifier in the store.
     */
    public final String sku;
    public final OfferType offerType;

    PurchaseKey(String sku, OfferType offerType) {
        this.sku = sku;
        this.offerType = offerType;
    }

    /**
     * Null for an identifier that is none of these products.
     */
    public static PurchaseKey fromSku(String sku) {
        for (PurchaseKey key : values()) {
            if (key.sku.equals(sku)) {
                return key;
            }
        }
        return null;
    }
}
