package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A row of the SaleItemReminder table, which sync moves: no file reads more of it than its key,
 * change sequence numbers and last changer.
 */
@Entity
@Serializable
open class SaleItemReminder {

    @PrimaryKey(autoGenerate = true)
    var saleItemReminderUid: Long = 0L

    var saleItemReminderMCSN: Long = 0L

    var saleItemReminderLCSN: Long = 0L

    var saleItemReminderLCB: Int = 0
}
