/*
 * Plain constants with no data; an origin's equality includes which one it carries.
 */
package com.jaltevio.domain.model.auth

/**
 * The kind of element that started a sign-in flow, carried by an [SsoEventOrigin].
 */
enum class Trigger {
    Article,
    Bio,
    Edit,
    Screen,
    Teaser,
}
