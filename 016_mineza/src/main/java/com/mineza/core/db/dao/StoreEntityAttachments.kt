/*
 * Stores the attachment of each ContentEntryPicture through the wrapper's database, wrapping every
 * entity in ContentEntryPicture_EwaAdapter, one at a time in list order.
 */
package com.mineza.core.db.dao

import com.mineza.door.attachments.storeAttachment
import com.mineza.lib.db.entities.ContentEntryPicture
import com.mineza.lib.db.entities.ContentEntryPicture_EwaAdapter

public suspend fun storeEntityAttachments(entityList: List<ContentEntryPicture>,
    wrapper: ContentEntryPictureDao_ReplicateWrapper)
    {
        // An empty list stores nothing; if storeAttachment throws, the loop stops and later
        // entities are skipped.
        entityList.forEach {
            wrapper._db.storeAttachment(ContentEntryPicture_EwaAdapter(it))
        }
    }
