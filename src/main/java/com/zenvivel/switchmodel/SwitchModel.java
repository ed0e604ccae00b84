/*
 * Holds the latest switch configuration in one volatile field that every getter reads once into a
 * local. A call therefore works on one whole answer even if setResponse replaces it meanwhile.
 * Each getter falls back to a fixed default when no answer is installed. The inner Config reads
 * the same field, so the object from getConfig() stays current across setResponse calls. The
 * static instance is null until setInstance is called.
 */
package com.zenvivel.switchmodel;

import android.content.Context;

import com.zenvivel.switchmodel.bean.SMResponseData;

import java.util.Collections;
import java.util.List;

/**
 * The app's ad switches. They come from the maker's ad-switch server, which is not part of this
 * build: until setResponse gives a configuration there is none, and every switch is off.
 */
public class SwitchModel {

    /**
     * The shared model. Kotlin callers use it as the property SwitchModel.instance, Java callers
     * through getInstance/setInstance.
     */
    public static SwitchModel instance;

    public static SwitchModel getInstance() {
        return instance;
    }

    public static void setInstance(SwitchModel model) {
        instance = model;
    }

    private volatile SMResponseData response;
    private final Config config = new Config();

    /** configId: which of the server's configurations this model follows (0: the app's own). */
    public SwitchModel(int configId) {
    }

    /** Installs the server's answer; null removes it again. */
    public void setResponse(SMResponseData response) {
        this.response = response;
    }

    /** True only when the configuration has an item for the key and it is switched on. */
    public boolean isSwitchOn(Context context, String key) {
        SMResponseData r = response;
        if (r == null) {
            return false;
        }
        // The first item whose key matches decides. Items with a null key never match, because
        // equals is called on key, which itself must not be null.
        for (SMResponseData.Item item : r.getData()) {
            if (key.equals(item.getUadActionKey())) {
                return item.getUadSwitch();
            }
        }
        return false;
    }

    public boolean isOpen(Context context, String key) {
        return isSwitchOn(context, key);
    }

    /** The splash ad order; empty without a configuration. */
    public List<SdkType> getSplashAds() {
        SMResponseData r = response;
        return r == null ? Collections.<SdkType>emptyList() : r.getSplashAdOrder();
    }

    /** The splash countdown in seconds; 5 without a configuration. */
    public int getSplashTimeout() {
        SMResponseData r = response;
        return r == null ? 5 : r.getSplashTimeout();
    }

    public Config getConfig() {
        return config;
    }

    /**
     * An inner rather than static class, so getLimit reads the enclosing model's current response.
     */
    public class Config {
        /** The ad limit of the configuration; 0 (no ads) without one. */
        public int getLimit(Context context) {
            SMResponseData r = response;
            return r == null ? 0 : r.getLimit();
        }
    }
}
