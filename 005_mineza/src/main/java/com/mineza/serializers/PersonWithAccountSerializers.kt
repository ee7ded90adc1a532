/*
 * Returns the single PersonWithAccountSerializer object through a serializer() function.
 */
package com.mineza.serializers

import kotlinx.serialization.KSerializer

object PersonWithAccountSerializers {
    fun serializer(): KSerializer<com.mineza.lib.db.entities.PersonWithAccount> {
        return PersonWithAccountSerializer
    }
}
