package com.mineza.door.entities

/**
 * An attachment file ([zaUri]) left behind by the row [zaPrimaryKey] of [zaTableName].
 */
class ZombieAttachmentData(
    var zaUid: Long = 0,
    var zaTableName: String? = null,
    var zaPrimaryKey: Long = 0,
    var zaUri: String? = null
)
