/*
 * Supplies Dagger with the RemoteService endpoints, which Retrofit builds over the injected OkHttp
 * client and AppInfo's base URL.
 */
package com.alsazo.remote.di

import appinfo.AppInfo
import com.alsazo.remote.RemoteService
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

@Module
object RemoteDaggerModule {

    @Provides
    fun provideRemoteServiceEndpoints(okHttpClient: OkHttpClient, appInfo: AppInfo): RemoteService.Endpoints {
        // There is no scope annotation, so each injection builds a new Retrofit instance.
        return RemoteService.createRetrofitBuilder(okHttpClient, appInfo.baseUrl)
                .build()
                .create(RemoteService.Endpoints::class.java)
    }

}
