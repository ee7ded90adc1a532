package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Holiday

import io.ktor.client.call.TypeBase

//Repo helper file
class HolidayListType: TypeBase<List<Holiday>>()
