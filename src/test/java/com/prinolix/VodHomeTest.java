package com.prinolix;

import android.content.Intent;

import com.prinolix.ui.activity.HomeActivity;

import org.junit.Test;

public class VodHomeTest extends VodTestBase {

    @Test
    public void probe() {
        HomeActivity home = open(HomeActivity.class, new Intent());
        await(() -> false);
    }
}
