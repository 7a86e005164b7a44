/*
 * Builds RemoteService.Endpoints on demand. get() reads an OkHttpClient and an AppInfo from the
 * two a_2 providers given to the constructor or to create(). It passes them to the static
 * provideRemoteServiceEndpoints, which calls RemoteDaggerModule.INSTANCE and returns that result
 * through c_2.d.
 */
package com.alsazo.remote.di;

import com.alsazo.remote.RemoteService;

import appinfo.AppInfo;

import mi.b_2;
import mi.c_2;

import okhttp3.OkHttpClient;

import vj.a_2;

public final class RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory implements b_2<RemoteService.Endpoints> {
    private final a_2<OkHttpClient> okHttpClientProvider;

    private final a_2<AppInfo> appInfoProvider;

    public RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory(
            a_2<OkHttpClient> okHttpClientProvider, a_2<AppInfo> appInfoProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.appInfoProvider = appInfoProvider;
    }

    @Override
    public RemoteService.Endpoints get() {
        // Both providers are read again on every call, so each get() makes a fresh call into the
        // module with whatever instances the providers hand back at that moment.
        return provideRemoteServiceEndpoints(okHttpClientProvider.get(), appInfoProvider.get());
    }

    public static RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory create(
            a_2<OkHttpClient> okHttpClientProvider, a_2<AppInfo> appInfoProvider) {
        return new RemoteDaggerModule_ProvideRemoteServiceEndpointsFactory(
                okHttpClientProvider, appInfoProvider);
    }

    /** Proxies {@link RemoteDaggerModule#provideRemoteServiceEndpoints(OkHttpClient, AppInfo)}. */
    public static RemoteService.Endpoints provideRemoteServiceEndpoints(
            OkHttpClient okHttpClient, AppInfo appInfo) {
        return c_2.d(RemoteDaggerModule.INSTANCE.provideRemoteServiceEndpoints(okHttpClient, appInfo));
    }
}
