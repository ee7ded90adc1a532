/*
 * Lets attachment code treat a ContentEntryPicture as an EntityWithAttachment by mapping the uri,
 * md5 and size onto its cep fields.
 */
package com.mineza.lib.db.entities

import com.mineza.door.attachments.EntityWithAttachment

@JvmInline
public value class ContentEntryPicture_EwaAdapter(
    private val entity: ContentEntryPicture,
) : EntityWithAttachment {

    override var attachmentUri: String?
        get() = entity.cepUri
        set(value) {
            // Each setter assigns to the wrapped entity's own field, so the change shows on the
            // ContentEntryPicture object and not on a separate copy.
            entity.cepUri = value
        }

    override var attachmentMd5: String?
        get() = entity.cepMd5
        set(value) {
            entity.cepMd5 = value
        }

    override var attachmentSize: Int
        get() = entity.cepFileSize
        set(value) {
            entity.cepFileSize = value
        }

    override val tableName: String
        get() = "ContentEntryPicture"
}
