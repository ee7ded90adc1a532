/*
 * Room query result that adds nullable embedded Person and MessageRead columns to a serializable
 * Message.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class MessageWithPerson : Message() {

    /**
     * Room leaves an embedded field null when all its columns are null.
     */
    @Embedded
    var messagePerson: Person? = null

    @Embedded
    var messageRead: MessageRead? = null
}
