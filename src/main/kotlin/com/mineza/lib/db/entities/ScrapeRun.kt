/*
 * Room and kotlinx.serialization model of one scrape run row, with an Int key that Room generates
 * while it is 0.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the ScrapeRun table.
 */
@Entity
@Serializable
open class ScrapeRun {

    @PrimaryKey(autoGenerate = true)
    var scrapeRunUid: Int = 0

    var conversionParams: String? = null

    var scrapeRunStatus: Int = 0

    var scrapeType: String? = null
}
