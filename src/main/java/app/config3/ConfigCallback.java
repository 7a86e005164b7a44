package app.config3;

import com.taboola.lightnetwork.protocols.http.HttpResponse;

/**
 This class is used to listen to config change
 */
 public interface ConfigCallback {
    /**
     Notification for successful config change

     @param response Remote result
     */
    void onSuccess(HttpResponse response);

    /**
     Notification for failed cornig change

     @param error Config error
     */
    void onFailure(ConfigError error);
}
