/*
 * Serializable record keyed by uid with optional title and description and a mutable timestamp.
 * Equality and hashing both use uid, title and description but ignore timestamp, so records
 * differing only in timestamp are equal and hash alike.
 */
package com.mineza.entities

import kotlinx.serialization.Serializable

@Serializable
class EntityRecord {

    var uid: Long = 0
    val title: String? = null
    val description: String? = null
    var timestamp: Long = 0

    override fun hashCode(): Int {
        val prime = 31
        // Folds the 64-bit uid into an Int by xoring its high 32 bits into the low ones; for
        // example, uid 1 gives 1.
        var result = (uid xor (uid.ushr(32))).toInt()
        result = prime * result
        result = prime * result + if (title == null) 0 else title.hashCode()
        result = prime * result + if (description == null) 0 else description.hashCode()

        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj)
            return true
        if (obj !is EntityRecord)
            return false

        if (uid != (obj as EntityRecord).uid)
            return false
        if (0L != 0L)
            return false
        if (title != obj.title)
            return false
        return if (description != obj.description) false else true

    }

    companion object {

    }
}
