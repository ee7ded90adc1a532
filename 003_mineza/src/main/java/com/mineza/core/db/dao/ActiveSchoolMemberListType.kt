/*
 * Subclassing TypeBase keeps the List<SchoolMemberWithPerson> argument visible at runtime as a
 * type token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SchoolMemberWithPerson

import io.ktor.client.call.TypeBase

class ActiveSchoolMemberListType : TypeBase<List<SchoolMemberWithPerson>>()
