/*
 * Subclassing TypeBase keeps the List<PersonGroupMember> element type available at runtime despite
 * erasure.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember

import io.ktor.client.call.TypeBase

public class CheckBelongsGroupListType: TypeBase<List<PersonGroupMember>>()
