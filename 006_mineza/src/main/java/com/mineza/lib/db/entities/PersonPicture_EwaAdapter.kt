/*
 * Wraps a PersonPicture as an EntityWithAttachment and routes the attachment uri, md5 and size to
 * its picture fields.
 */
package com.mineza.lib.db.entities

import com.mineza.door.attachments.EntityWithAttachment

@JvmInline
public value class PersonPicture_EwaAdapter(
    private val entity: PersonPicture,
) : EntityWithAttachment {

    override var attachmentUri: String?
        get() = entity.personPictureUri
        set(value) {
            entity.personPictureUri = value
        }

    override var attachmentMd5: String?
        get() = entity.personPictureMd5
        set(value) {
            entity.personPictureMd5 = value
        }

    /**
     * The size maps to the entity's fileSize field, which has no personPicture prefix, unlike the
     * uri and md5 fields.
     */
    override var attachmentSize: Int
        get() = entity.fileSize
        set(value) {
            entity.fileSize = value
        }

    override val tableName: String
        get() = "PersonPicture"
}
