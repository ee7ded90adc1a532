package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Language

import io.ktor.client.call.TypeBase

// Type token carrying Language as its generic argument
class LanguageType: TypeBase<Language>()
