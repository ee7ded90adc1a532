package com.mineza.door.entities

/**
 * Tells the device [pnDeviceId] that the table [pnTableId] has changes for it since [pnTimestamp].
 */
class UpdateNotification(
    var pnUid: Long = 0,
    var pnDeviceId: Int = 0,
    var pnTableId: Int = 0,
    var pnTimestamp: Long = 0
)
