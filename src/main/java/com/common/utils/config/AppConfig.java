package com.common.utils.config;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AppConfig {

    String getPlatform();

    int getVersionCode();

    String resolveValue(String key, String v);

    void setFragmentManager(FragmentManager fm);

    void setExtraParams(HashMap<String, ?> extra);

    /**
     * Typed with Kotlin function types, so a Java caller passes a Function1 taking a String whose
     * invoke returns Unit.INSTANCE.
     */
    void setCallback(Function1<? super String,Unit> action);

    void put(String key, String value);

    void reset();

    void bindLifecycle(Lifecycle lifecycle);

    void refresh();

    ArrayList<Pair<String, String>> getPairs();

    boolean isEnabled();

    String getAppId();

    void showBindAccountDialog(FragmentManager fm);

    void onExchangeSuccess();

    /** Hands the contact text to the action when it is known. */
    void requestContact(Function1<? super String, Unit> action);

    static AppConfig getModuleBridging() {
        return ProductRegistry.INSTANCE.getModuleBridging();
    }

    /** The home page asks its product settings through this name: the product adapter. */
    static Component getInstance() {
        return ProductRegistry.getProductAdapter();
    }
}
