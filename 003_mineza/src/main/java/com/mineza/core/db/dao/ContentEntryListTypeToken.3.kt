/*
 * Type token that keeps the generic list element type for Ktor client response deserialization.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer
import io.ktor.client.call.TypeBase

private class ContentEntryListTypeToken:
        TypeBase<List<ContentEntryWithParentChildJoinAndStatusAndMostRecentContainer>>()
