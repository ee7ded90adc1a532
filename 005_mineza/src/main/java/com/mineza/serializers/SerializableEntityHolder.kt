/*
 * Declares an empty @Serializable class with no properties to encode.
 */
package com.mineza.serializers

import kotlinx.serialization.Serializable

@Serializable
class SerializableEntityHolder {
}
