/*
 * Implements seven callback interfaces in one class, storing a target object and an integer kind
 * at construction. Only c reads kind to choose a branch. Every other method casts target to the
 * one type it expects and hands off to it: e starts an SQLite transaction, f releases a
 * CountDownLatch, apply passes a CDAResource to ObserveQuery.a, and b passes a Boolean to
 * RemoteConfigManager.a.
 */
package com.melsanor.apputils.appcompat.ui;

import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.widget.Toolbar;

import com.contentful.java.cda.CDAResource;
import com.contentful.java.cda.ObserveQuery;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.perf.config.RemoteConfigManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import pa.i0_2;

public final class MultiCallback implements Toolbar.f_2, td.c_2, q6.k_2.d_2, k8.a_2, k8.e_2, k8.f_2, BottomNavigationView.b_2 {
    public final int kind;
    public final Object target;

    public MultiCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public k8.g_2 c(Object obj) {
        // Kind 5 expects a dc.c_2 target; any other kind expects the remote config a_2.a_3 object
        // and returns it wrapped by k8.j_2.e.
        switch (this.kind) {
            case 5:
                dc.c_2 remoteConfig = (dc.c_2) this.target;
                Void unusedResult = (Void) obj;
                k8.g_2<ec.e_2> firstConfigTask = remoteConfig.c.b();
                k8.g_2<ec.e_2> secondConfigTask = remoteConfig.d.b();
                // The same two tasks go both to j_2.g and to the dc.b_2 continuation, so the
                // continuation holds the exact task objects that were combined.
                return k8.j_2.g(firstConfigTask, secondConfigTask).g(remoteConfig.b, new dc.b_2(remoteConfig, firstConfigTask, secondConfigTask));
            default:
                com.google.firebase.remoteconfig.internal.a_2.a_3 fetchResponse = (com.google.firebase.remoteconfig.internal.a_2.a_3) this.target;
                ec.e_2 unusedContainer = (ec.e_2) obj;
                int[] unusedCodes = com.google.firebase.remoteconfig.internal.a_2.j;
                return k8.j_2.e(fetchResponse);
        }
    }

    @Override
    public Object e() {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) this.target;
        i6.b_2 unusedEncoding = q6.k_2.x;
        // Opens a transaction and returns null; under SQLiteDatabase rules each beginTransaction
        // must be matched by an endTransaction, which is left to the code that runs after this
        // call.
        sQLiteDatabase.beginTransaction();
        return null;
    }

    @Override
    public Object f(k8.g_2 task) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executorService = i0_2.a;
        // Decrements the latch whatever the task's outcome; a thread waiting on it wakes once the
        // count reaches zero.
        countDownLatch.countDown();
        return null;
    }

    @Override
    public Object apply(Object obj) {
        return ObserveQuery.a((ObserveQuery) this.target, (CDAResource) obj);
    }

    @Override
    public void b(Object obj) {
        RemoteConfigManager.a((RemoteConfigManager) this.target, (Boolean) obj);
    }
}
