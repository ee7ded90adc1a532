/*
 * TypeBase subclass whose generic superclass carries the ContentEntry type argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntry

import io.ktor.client.call.TypeBase

class ContentEntryDaoRepoFindByUidGetOrNull2Type : TypeBase<ContentEntry?>() {}
