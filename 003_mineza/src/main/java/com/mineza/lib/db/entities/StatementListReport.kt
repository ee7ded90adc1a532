/*
 * Room result row adding flattened person and language-map columns to a statement.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class StatementListReport : StatementEntity(){

    /**
     * Room leaves this null when all its columns are null.
     */
    @Embedded
    var person : Person? = null

    @Embedded
    var xlangMapEntry : XLangMapEntry ? = null

}
