/*
 * Task that captures an AssetData, a SimpleProgramList, a fragment and three ints at construction,
 * then passes them all to VodPlayFragment.saveAlbumRecord when run.
 */
package com.prinolix.ui.player;

import com.rentarex.result.AssetData;
import com.rentarex.result.SimpleProgramList;

final class SaveAlbumRunnable implements Runnable {
    private final AssetData assetData;
    private final int firstValue;
    private final VodPlayFragment fragment;
    private final SimpleProgramList programList;
    private final int secondValue;
    private final int thirdValue;

    SaveAlbumRunnable(AssetData assetData, int firstValue, VodPlayFragment vodPlayFragment, SimpleProgramList simpleProgramList, int secondValue, int thirdValue) {
        this.assetData = assetData;
        this.firstValue = firstValue;
        this.fragment = vodPlayFragment;
        this.programList = simpleProgramList;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void run() {
        // The arguments go out in the same order the constructor takes them, with the fragment
        // third, so the two signatures must change together.
        VodPlayFragment.saveAlbumRecord(assetData, firstValue, fragment, programList, secondValue, thirdValue);
    }
}
