/*
 * Room entity for one Report row: title, description, chart type, axes, series, date range fields
 * and a template flag; also kotlinx-serializable.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the Report table.
 */
@Entity
@Serializable
open class Report {

    @PrimaryKey(autoGenerate = true)
    var reportUid: Long = 0L

    var chartType: Int = 0

    /**
     * The fixed Long bounds fromDate and toDate are stored together with the Int fromRel and toRel
     * fields, and each of them defaults to 0.
     */
    var fromDate: Long = 0L

    var fromRelOffSet: Int = 0

    var fromRelTo: Int = 0

    var fromRelUnit: Int = 0

    var isTemplate: Boolean = false

    var priority: Int = 0

    var reportDateRangeSelection: Int = 0

    var reportDescId: Int = 0

    var reportDescription: String? = null

    /**
     * An inverted flag, like filterInactive in ReportFilter: false means the report is not marked
     * inactive.
     */
    var reportInactive: Boolean = false

    var reportLastChangedBy: Int = 0

    var reportLct: Long = 0L

    var reportLocalChangeSeqNum: Long = 0L

    var reportMasterChangeSeqNum: Long = 0L

    var reportOwnerUid: Long = 0L

    var reportSeries: String? = null

    var reportTitle: String? = null

    var reportTitleId: Int = 0

    var subGroup: Int = 0

    var toDate: Long = 0L

    var toRelOffSet: Int = 0

    var toRelTo: Int = 0

    var toRelUnit: Int = 0

    var xAxis: Int = 0

    var yAxis: Int = 0
}
