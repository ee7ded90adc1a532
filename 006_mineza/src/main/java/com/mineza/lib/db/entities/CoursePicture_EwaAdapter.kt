/*
 * Adapts a CoursePicture to EntityWithAttachment, so generic attachment handling can get and set
 * its picture uri, md5 and file size.
 */
package com.mineza.lib.db.entities

import com.mineza.door.attachments.EntityWithAttachment

@JvmInline
public value class CoursePicture_EwaAdapter(private val entity: CoursePicture) :
    EntityWithAttachment {
    override var attachmentUri: String?
        get() = entity.coursePictureUri
        set(value) { entity.coursePictureUri = value }

    override var attachmentMd5: String?
        get() = entity.coursePictureMd5
        set(value) { entity.coursePictureMd5 = value }

    override var attachmentSize: Int
        get() = entity.coursePictureFileSize
        set(value) { entity.coursePictureFileSize = value }

    /**
     * This returns the constant "CoursePicture" whichever entity is wrapped.
     */
    override val tableName: String
        get() = "CoursePicture"

}
