/*
 * Exposes a CourseAssignmentSubmissionAttachment through the EntityWithAttachment interface,
 * pairing the attachment uri, md5 and size with its casa fields.
 */
package com.mineza.lib.db.entities

import com.mineza.door.attachments.EntityWithAttachment

@JvmInline
public value class CourseAssignmentSubmissionAttachment_EwaAdapter(
    private val entity: CourseAssignmentSubmissionAttachment,
) : EntityWithAttachment {

    override var attachmentUri: String?
        get() = entity.casaUri
        set(value) {
            entity.casaUri = value
        }

    override var attachmentMd5: String?
        get() = entity.casaMd5
        set(value) {
            entity.casaMd5 = value
        }

    override var attachmentSize: Int
        get() = entity.casaSize
        set(value) {
            // Writes go through to the entity object, because the value class holds only a
            // reference to it.
            entity.casaSize = value
        }

    /**
     * This is a fixed string equal to the entity's class name, so it does not change from one
     * instance to the next.
     */
    override val tableName: String
        get() = "CourseAssignmentSubmissionAttachment"
}
