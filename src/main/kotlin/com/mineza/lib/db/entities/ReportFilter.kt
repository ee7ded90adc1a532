/*
 * Room entity for one ReportFilter row naming an entity by Int type and Long uid for the report in
 * reportFilterReportUid; ReportFilterWithDisplayDetails extends it.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ReportFilter table.
 */
@Entity
@Serializable
open class ReportFilter {

    @PrimaryKey(autoGenerate = true)
    var reportFilterUid: Long = 0L

    var entityType: Int = 0

    var entityUid: Long = 0L

    var filterInactive: Boolean = false

    var reportFilterLastChangedBy: Int = 0

    var reportFilterLocalChangeSeqNum: Long = 0L

    var reportFilterMasterChangeSeqNum: Long = 0L

    var reportFilterReportUid: Long = 0L
}
