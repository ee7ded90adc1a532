/*
 * Holds four client-data fields as an immutable value for kotlinx serialization.
 */
package com.mineza.core.domain.credentials.passkey.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is absent.
 */
@Serializable
data class ClientDataJSON (
    val type: String,
    val challenge: String,
    val origin: String,
    val crossOrigin: Boolean,
)
