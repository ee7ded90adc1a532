/*
 * Captures ContentEntryParentChildJoin as a superclass type argument, which receiveParentChildJoin
 * reads by reflection.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryParentChildJoin

import io.ktor.client.call.TypeBase

class FindJoinParentChildJoinTypeBase: TypeBase<ContentEntryParentChildJoin>()
