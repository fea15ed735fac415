/*
 * Declares a presenter that installs a package by platform code and name, and a view that shows
 * progress, errors, an empty state or a package list, and sets and returns a name.
 */
package com.brivotra.account.contract;

import com.rentarex.result.PackageInfo;

import com.module.basemvp.callback.BaseView;

import java.util.List;

public final class PackageContract {
    public interface PackagePresenter extends BaseView {

        void installPackage(int platform, String name);

    }

    public interface PackageView {

        void showEmpty();

        void showProgress();

        void hideProgress();

        void showError(String error);

        void showPackageList(List<PackageInfo> packageList);

        void setPackageName(String name);

        String getPackageName3();
    }
}
