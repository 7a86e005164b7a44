// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (com.google.firebase.remoteconfig).
package com.google.firebase.remoteconfig;

/**
 * Extends Exception, not FirebaseException as Firebase's does.
 */
public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
