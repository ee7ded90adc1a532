/*
 * Declares an empty @Serializable class with no properties and no base class.
 */
package com.mineza.serializers

import kotlinx.serialization.Serializable

@Serializable
class StandaloneEntityHolder {
}
