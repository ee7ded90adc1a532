/*
 * Subclassing TypeBase keeps the List<CommentsWithPerson> type argument readable at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CommentsWithPerson

import io.ktor.client.call.TypeBase

class CommentsWithPersonListType : TypeBase<List<CommentsWithPerson>>()
