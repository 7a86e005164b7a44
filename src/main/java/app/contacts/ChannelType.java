package app.contacts;

import androidx.annotation.RestrictTo;

/**
 * Channel types.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum ChannelType {

    /**
     * Open channel.
     */
    OPEN,

    /**
     * SMS channel.
     */
    SMS,

    /**
     * Email channel.
     */
    EMAIL

}
