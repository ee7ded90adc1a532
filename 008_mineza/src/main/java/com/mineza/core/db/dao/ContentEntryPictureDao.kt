/*
 * Declares the DAO for ContentEntryPicture rows, adding nothing beyond BaseDao.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryPicture

abstract class ContentEntryPictureDao : BaseDao<ContentEntryPicture> {

}
