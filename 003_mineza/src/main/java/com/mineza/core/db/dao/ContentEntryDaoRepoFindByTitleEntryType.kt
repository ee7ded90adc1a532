/*
 * Declares a TypeBase subclass that fixes its type argument to ContentEntry.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry
import io.ktor.client.call.TypeBase

class ContentEntryDaoRepoFindByTitleEntryType : TypeBase<ContentEntry>()
