package com.quavilio.brasiliptv;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.common.utils.config.AppConfig;
import com.common.utils.config.ProductRegistry;
import com.component.service.AccountDialogService;
import com.therouter.TheRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The module bridge of this flavour: what the shared parts ask of the app across modules (version,
 * values handed on, the storage volumes, the bind-account dialog, the contact line). No companion
 * module runs beside this app: it reports itself not enabled, and its notices go nowhere.
 */
public final class ModuleBridge implements AppConfig {

    private final Application app;
    private final Map<String, Object> values = new HashMap<>();

    public ModuleBridge(Application app) {
        this.app = app;
    }

    private PackageInfo packageInfo() {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    @Override
    public String getPlatform() {
        return packageInfo().versionName;
    }

    @Override
    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    @Override
    public String resolveValue(String key, String v) {
        Object value = values.get(key);
        return value == null ? v : value.toString();
    }

    @Override
    public void setFragmentManager(FragmentManager fm) {
    }

    @Override
    public void setExtraParams(HashMap<String, ?> extra) {
        values.putAll(extra);
    }

    @Override
    public void setCallback(Function1<? super String, Unit> action) {
    }

    @Override
    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void reset() {
        values.clear();
    }

    @Override
    public void bindLifecycle(Lifecycle lifecycle) {
    }

    @Override
    public void refresh() {
    }

    /** The mounted storage volumes as (name, path). */
    @Override
    public ArrayList<Pair<String, String>> getPairs() {
        ArrayList<Pair<String, String>> pairs = new ArrayList<>();
        StorageManager storage = (StorageManager) app.getSystemService(Application.STORAGE_SERVICE);
        if (storage == null) return pairs;
        for (StorageVolume volume : storage.getStorageVolumes()) {
            File dir = volume.getDirectory();
            if (dir != null) pairs.add(new Pair<>(volume.getDescription(app), dir.getPath()));
        }
        return pairs;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getAppId() {
        return ProductRegistry.getProductAdapter().getAppId();
    }

    @Override
    public void showBindAccountDialog(FragmentManager fm) {
        AccountDialogService dialogs = TheRouter.get(AccountDialogService.class);
        if (dialogs == null) return;
        if (ProductRegistry.getProductAdapter().isPhoneBindEnabled()) {
            dialogs.showBindPhoneDialog(fm, false, null);
        } else {
            dialogs.showBindEmailDialog(fm, () -> Unit.INSTANCE, false);
        }
    }

    @Override
    public void onExchangeSuccess() {
    }

    @Override
    public void requestContact(Function1<? super String, Unit> action) {
        action.invoke(ProductRegistry.getProductAdapter().getContactInfo());
    }
}
