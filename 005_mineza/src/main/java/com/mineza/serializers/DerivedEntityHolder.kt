/*
 * Declares an empty serializable class that extends EntityHolderBase and adds no members.
 */
package com.mineza.serializers

import kotlinx.serialization.Serializable

@Serializable
class DerivedEntityHolder: EntityHolderBase() {
}
