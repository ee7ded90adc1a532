package com.mineza.door.entities

/**
 * A device to tell that the table [tableId] changed (a row of a "notify on update" query).
 */
data class UpdateNotificationSummary(var deviceId: Int = 0, var tableId: Int = 0)
