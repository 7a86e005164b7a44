/*
 * Rebuilds a PlayerConfig whose playerConfig.a() is an ImaAdvertisingConfig or an
 * ImaVmapAdvertisingConfig. The schedule or tag, together with the SDK settings converted by
 * mapSdkSettings, goes into a builder. The builder's product is passed to a PlayerConfig.c_2 built
 * from the original config.
 */
package app.ads3;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.a.b.a.a.b_2;
import com.jwplayer.a.b.a.a.d_2;
import com.jwplayer.a.b.a.a.e;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.ima.ImaVmapAdvertisingConfig;

public final class ImaConfigMapper {
    /**
     * Null settings map to null, so the builder's g() receives null. Otherwise the nine getter
     * values are passed by position, and their order must match the d_2 constructor.
     */
    private static d_2 mapSdkSettings(ImaSdkSettings imaSdkSettings) {
        if (imaSdkSettings == null) {
            return null;
        }
        return new d_2(imaSdkSettings.getSessionId(), imaSdkSettings.getPpid(), imaSdkSettings.getMaxRedirects(), imaSdkSettings.getLanguage(), imaSdkSettings.doesRestrictToCustomPlayer(), imaSdkSettings.getPlayerType(), imaSdkSettings.getPlayerVersion(), imaSdkSettings.getAutoPlayAdBreaks(), imaSdkSettings.isDebugMode());
    }

    public static PlayerConfig applyImaConfig(PlayerConfig playerConfig) {
        // Any other result of a(), including null, falls through, and the input is returned
        // unchanged.
        if (playerConfig.a() instanceof ImaAdvertisingConfig) {
            ImaAdvertisingConfig imaConfig = (ImaAdvertisingConfig)playerConfig.a();
            b_2.b_3 builder = new b_2.b_3();
            builder.c = imaConfig.getSchedule();
            b_2 advertisingConfig = new b_2(builder.g(ImaConfigMapper.mapSdkSettings(imaConfig.getImaSdkSettings())), (byte)0);
            // Only the local reference is replaced, so callers must use the returned config to see
            // the change.
            playerConfig = new PlayerConfig.c_2(playerConfig).b(advertisingConfig).f();
        } else if (playerConfig.a() instanceof ImaVmapAdvertisingConfig) {
            ImaVmapAdvertisingConfig vmapConfig = (ImaVmapAdvertisingConfig)playerConfig.a();
            e.b_2 builder = new e.b_2();
            builder.c = vmapConfig.getTag();
            builder = builder.g(ImaConfigMapper.mapSdkSettings(vmapConfig.getImaSdkSettings()));
            e advertisingConfig = new e(builder, (byte)0);
            playerConfig = new PlayerConfig.c_2(playerConfig).b(advertisingConfig).f();
        }
        return playerConfig;
    }
}
