/*
 * A type token for a nullable ContentEntryProgress, used where Ktor needs full type information.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryProgress
import io.ktor.client.call.TypeBase

class ContentEntryProgressDaoRepoInlinedGetOrNullContentEntryProgress :
    TypeBase<ContentEntryProgress?>()
