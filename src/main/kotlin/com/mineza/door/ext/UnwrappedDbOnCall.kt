package com.mineza.door.ext

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseSyncableReadOnlyWrapper
import com.mineza.door.DoorTag
import io.ktor.application.ApplicationCall
import io.ktor.util.pipeline.PipelineContext
import org.kodein.di.direct
import org.kodein.di.ktor.di
import org.kodein.di.on
import org.kodein.type.TypeToken

/**
 * The database that serves this call: the instance bound in Kodein under [typeToken] with the tag
 * [dbMode] ([DoorTag.TAG_DB], or [DoorTag.TAG_REPO] for the repository, which falls back to the
 * database where no repository is bound). A read-only wrapper is unwrapped to its real database.
 */
@Suppress("UNCHECKED_CAST")
fun <T : DoorDatabase> ApplicationCall.unwrappedDbOnCall(typeToken: TypeToken<out T>, dbMode: Int = DoorTag.TAG_DB): T {
    val direct = di().on(this).direct
    val db = (if (dbMode == DoorTag.TAG_REPO) direct.InstanceOrNull(typeToken as TypeToken<T>, DoorTag.TAG_REPO) else null)
        ?: direct.Instance(typeToken as TypeToken<T>, dbMode.takeIf { it != DoorTag.TAG_REPO } ?: DoorTag.TAG_DB)
    return ((db as? DoorDatabaseSyncableReadOnlyWrapper)?.realDatabase as T?) ?: db
}

/** The call form of the routes' handlers: the database of this pipeline's call. */
fun <T : DoorDatabase> PipelineContext<Unit, ApplicationCall>.unwrappedDbOnCall(typeToken: TypeToken<out T>, dbMode: Int = DoorTag.TAG_DB): T =
    context.unwrappedDbOnCall(typeToken, dbMode)

/** The call form of the handlers that hold the type token as `TypeToken<*>`. */
@JvmName("unwrappedDbOnCallAnyToken")
@Suppress("UNCHECKED_CAST")
fun PipelineContext<Unit, ApplicationCall>.unwrappedDbOnCall(typeToken: TypeToken<*>, dbMode: Int = DoorTag.TAG_DB): DoorDatabase =
    context.unwrappedDbOnCall(typeToken as TypeToken<out DoorDatabase>, dbMode)
