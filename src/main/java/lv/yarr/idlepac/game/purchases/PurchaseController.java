package lv.yarr.idlepac.game.purchases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

import lv.yarr.idlepac.game.events.PurchaseControllerInstalledEvent;

/**
 * Buys and restores the PurchaseKey products through a gdx-pay PurchaseManager. Until the store is
 * installed there are no prices, and every purchase and restore ends unsuccessful.
 * The store may answer on another thread; its answers are handled on the render thread.
 */
public class PurchaseController implements PurchaseObserver {
    private static final String TAG = PurchaseController.class.getSimpleName();

    private final PurchaseManager manager;
    // Built in create(), so this is the render thread.
    private final Thread renderThread = Thread.currentThread();

    private PurchaseListener purchaseListener;
    private RestoreListener restoreListener;
    private PurchaseTransactionListener purchaseInProgress;
    private PurchaseTransactionListener restoreInProgress;

    /**
     * With null, the manager the platform registered with PurchaseSystem is used. The manager is
     * installed with an offer for each key.
     */
    public PurchaseController(PurchaseManager purchaseManager) {
        manager = purchaseManager != null ? purchaseManager : PurchaseSystem.getManager();
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        for (PurchaseKey key : PurchaseKey.values()) {
            config.addOffer(new Offer().setType(key.offerType).setIdentifier(key.sku));
        }
        manager.install(this, config, true);
    }

    /**
     * Told of successful purchases only.
     */
    public void setSuccessfulPurchaseListener(PurchaseListener listener) {
        purchaseListener = listener;
    }

    public void setSuccessfulRestoreListener(RestoreListener listener) {
        restoreListener = listener;
    }

    /**
     * Null while the store's price is unknown.
     */
    public PurchaseInfo getPurchaseInfo(PurchaseKey key) {
        if (!isInstalled()) {
            return null;
        }
        Information information = manager.getInformation(key.sku);
        if (information == null || information.getLocalPricing() == null) {
            return null;
        }
        return new PurchaseInfo(information.getLocalPricing());
    }

    /**
     * On success the purchase listener is told first, then listener.onFinish(true); on failure or
     * cancel only listener.onFinish(false).
     */
    public void handlePurchase(PurchaseKey key, PurchaseTransactionListener listener) {
        if (!isInstalled()) {
            listener.onFinish(false);
            return;
        }
        purchaseInProgress = listener;
        manager.purchase(key.sku);
    }

    /**
     * Each restored product is handed to the restore listener, then listener.onFinish is called.
     */
    public void restorePurchases(PurchaseTransactionListener listener) {
        if (!isInstalled()) {
            listener.onFinish(false);
            return;
        }
        restoreInProgress = listener;
        manager.purchaseRestore();
    }

    private boolean isInstalled() {
        return manager.installed();
    }

    private void onRenderThread(Runnable runnable) {
        if (Thread.currentThread() == renderThread) {
            runnable.run();
        } else {
            Gdx.app.postRunnable(runnable);
        }
    }

    private void finishPurchase(boolean success) {
        PurchaseTransactionListener listener = purchaseInProgress;
        purchaseInProgress = null;
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    private void finishRestore(boolean success) {
        PurchaseTransactionListener listener = restoreInProgress;
        restoreInProgress = null;
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    // - - - - - - - - - - PurchaseObserver - - - - - - - - - -

    @Override
    public void handleInstall() {
        onRenderThread(new Runnable() {
            @Override
            public void run() {
                PurchaseControllerInstalledEvent.dispatch();
            }
        });
    }

    @Override
    public void handleInstallError(Throwable e) {
        Gdx.app.error(TAG, "Store install failed", e);
    }

    /**
     * Also called by stores for purchases that ended while the game was closed; then no listener
     * waits, and the product is still granted.
     */
    @Override
    public void handlePurchase(final Transaction transaction) {
        onRenderThread(new Runnable() {
            @Override
            public void run() {
                PurchaseKey key = PurchaseKey.fromSku(transaction.getIdentifier());
                boolean success = key != null && transaction.isPurchased();
                if (success) {
                    purchaseListener.onPurchaseDone(transaction, key, true);
                } else {
                    Gdx.app.error(TAG, "Not a purchase of a known product: " + transaction);
                }
                finishPurchase(success);
            }
        });
    }

    @Override
    public void handlePurchaseError(final Throwable e) {
        onRenderThread(new Runnable() {
            @Override
            public void run() {
                Gdx.app.error(TAG, "Purchase failed", e);
                finishPurchase(false);
            }
        });
    }

    @Override
    public void handlePurchaseCanceled() {
        onRenderThread(new Runnable() {
            @Override
            public void run() {
                finishPurchase(false);
            }
        });
    }

    @Override
    public void handleRestore(final Transaction[] transactions) {
        onRenderThread(new Runnable() {
            @Override
            public void run() {
                for (Transaction transaction : transactions) {
                    // Unknown identifiers are not restored.
                    if (PurchaseKey.fromSku(transaction.getIdentifier()) != null) {
                        restoreListener.purchaseRestored(transaction);
                    }
                }
                finishRestore(true);
            }
        });
    }

    @Override
    public void handleRestoreError(final Throwable e) {
        onRenderThread(new Runnable() {
            @Override
            public void run() {
                Gdx.app.error(TAG, "Restore failed", e);
                finishRestore(false);
            }
        });
    }
}
