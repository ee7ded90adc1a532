/*
 * Extends ContentEntry with an embedded Language and CourseBlock, so one Room query row fills all
 * three.
 */
package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

@Serializable
class ContentEntryWithBlockAndLanguage: ContentEntry() {

    @Embedded
    var language: Language? = null

    @Embedded
    var block: CourseBlock? = null

}
