/*
 * Ktor type token capturing ClazzMember as its generic type argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMember

import io.ktor.client.call.TypeBase

class ClazzMemberDaoRepoClazzMemberType : TypeBase<ClazzMember>()
