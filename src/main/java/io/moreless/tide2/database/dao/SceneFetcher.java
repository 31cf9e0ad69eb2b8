/*
 * First step of the download chain. It loads the scene metadata by id from the market API, may
 * issue a payment request for a paid scene, and moves the shared progress from its reset value to
 * 0.05 and then 0.1. Any failure, checked or not, is rethrown as is, so the surrounding task
 * promise fails with it.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.MarketApi;
import io.moreless.tide2.api.PaymentApi;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.payment.OrderId;
import io.moreless.tide2.network.ResponseUtilsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nl.komponents.progress.ProgressControl;

/**
 * Fetches a scene from the market API, reporting progress up to 10%.
 */
final class SceneFetcher extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        return this.fetchScene();
    }

    public final Scene fetchScene() {
        try {
            Scene scene = ResponseUtilsKt.bodyOrThrow(
                    this.apiClient.createService(MarketApi.class).getMarketScene(this.id).execute());
            // Progress is optional; a null control means nothing is reported.
            if (this.progress != null) {
                this.progress.setValue(0.05);
            }

            // Only a paid scene with checkPurchase set triggers the payment request. A free scene
            // goes straight to 0.1, and only an exception from execute stops the chain here.
            if (this.checkPurchase && !scene.isFree()) {
                this.apiClient.createService(PaymentApi.class).getFreeScenes(
                        new OrderId(this.id)).execute();
            }

            if (this.progress != null) {
                this.progress.setValue(0.1);
            }

            return scene;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    SceneFetcher(ApiClient apiClient, String id, ProgressControl progress, boolean checkPurchase) {
        super(0);
        this.apiClient = apiClient;
        this.id = id;
        this.progress = progress;
        this.checkPurchase = checkPurchase;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final ApiClient apiClient;
    final String id;
    final ProgressControl progress;
    final boolean checkPurchase;
}
