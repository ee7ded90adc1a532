package com.mineza.lib.db.entities

import com.mineza.door.attachments.EntityWithAttachment

/**
 * A [ProductPicture] seen as the file it carries, for the repository's attachment calls. The V1
 * ProductPicture table has no file columns (no V1 file reads one), so the picture names no file.
 */
class ProductPicture_EwaAdapter(val entity: ProductPicture) : EntityWithAttachment {
    override var attachmentUri: String? = null
    override var attachmentMd5: String? = null
    override var attachmentSize: Int = 0
}

fun ProductPicture.asEntityWithAttachment(): EntityWithAttachment = ProductPicture_EwaAdapter(this)
