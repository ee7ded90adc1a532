package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.TypeBase

//Carries the List<Container> type for building the response type info
class ContainerListType : TypeBase<List<Container>>()
