/*
 * Room entity for one ErrorReport row, holding severity, codes, app and OS versions, stack trace
 * and message; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ErrorReport table.
 */
@Entity
@Serializable
open class ErrorReport {

    @PrimaryKey(autoGenerate = true)
    var errUid: Long = 0L

    var errPcsn: Long = 0L

    var errLcsn: Long = 0L

    var errLcb: Int = 0

    var errLct: Long = 0L

    var severity: Int = 0

    var timestamp: Long = 0L

    var presenterUri: String? = null

    var appVersion: String? = null

    var versionCode: Int = 0

    var errorCode: Int = 0

    var operatingSys: String? = null

    var osVersion: String? = null

    /**
     * Nullable like the other text fields, so readers must handle a report saved without a stack
     * trace.
     */
    var stackTrace: String? = null

    var message: String? = null
}
