package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Method;

public final class zbw implements LoaderManager.LoaderCallbacks<Void> {
        public final SignInHubActivity zba;

        @Override
        public final Loader<Void> onCreateLoader(int id, Bundle args) {
            // The loader is built over every GoogleApiClient instance that currently exists.
            return new zbc(this.zba, GoogleApiClient.getAllClients());
        }

        @Override
        public final void onLoadFinished(Loader<Void> loader, Void data) {
            // Once the loader finishes, set the hub activity's result from its two static
            // accessors, then close it. The accessors are synthetic, which javac does not let code name,
            // so they are called by reflection.
            try {
                Method code = SignInHubActivity.class.getDeclaredMethod("zba", SignInHubActivity.class);
                Method intent = SignInHubActivity.class.getDeclaredMethod("zbb", SignInHubActivity.class);
                this.zba.setResult((Integer) code.invoke(null, this.zba), (Intent) intent.invoke(null, this.zba));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            this.zba.finish();
        }

        @Override
        public final void onLoaderReset(Loader<Void> loader) {
        }

        public zbw(SignInHubActivity signInHubActivity, zbv accessMarker) {
            this.zba = signInHubActivity;
        }

    }
