package com.mineza.core.db.dao

/**
 * How many content entries lie under an entry, and the total size of their most recent containers.
 */
class UmContentEntriesWithFileSize {

    var numEntries: Int = 0

    var fileSize: Long = 0L

}
