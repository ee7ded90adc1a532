package com.mineza.core.db.dao

import com.mineza.lib.db.entities.LearnerGroupMemberWithPerson

import io.ktor.client.call.TypeBase

// Type token used when reading the list response of the endpoint
class LearnerGroupMemberWithPersonListType : TypeBase<List<LearnerGroupMemberWithPerson>>()
