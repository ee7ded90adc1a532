/*
 * Room result row: a ContentEntry plus Language and CourseBlock columns read from the same row.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ContentEntryWithBlockAndLanguage : ContentEntry() {

    /**
     * Room leaves an embedded field null when all of its columns are null.
     */
    @Embedded
    var language: Language? = null

    @Embedded
    var block : CourseBlock? = null
}
