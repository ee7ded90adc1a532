/*
 * Subclassing TypeBase keeps Comments as a type argument, read reflectively by
 * receiveCommentsOrNull.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Comments

import io.ktor.client.call.TypeBase

class CommentsType: TypeBase<Comments>()
